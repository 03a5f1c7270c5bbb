/*
 * Shows the locally cached app messages and refreshes them from a Firestore collection. On
 * creation it draws the cached list at once with show, then refresh fetches the five newest remote
 * documents. Each one is saved through NotificationStore, which keeps only five overall, and the
 * list is redrawn. Remote results are never drawn directly, so show always reads from the store.
 * The store is opened in onCreate and closed in onDestroy, so the async callbacks check
 * isDestroyed before touching it.
 */
package com.melteno.country_zipcode

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.text.DateFormat
import java.util.Date

class NotificationsActivity : ComponentActivity() {
    private lateinit var store: NotificationStore
    private lateinit var rows: LinearLayout
    private lateinit var status: TextView

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        store = NotificationStore(this)
        val root = column().apply { setBackgroundColor(com.melteno.country_zipcode.background) }
        val drawer = AppDrawer(this, root)
        setContentView(drawer.host)
        insets(this, drawer.host)
        root.addFull(drawerHeader("Notifications") { drawer.open() })
        val content = column().apply { setPadding(dp(20), dp(12), dp(20), dp(20)) }
        root.addFull(ScrollView(this).apply { addView(content) })
        content.addFull(label("Latest updates", 28f, ink, true))
        content.addFull(label("Your five most recent app messages", 14f, muted))
        content.addFull(button("Refresh messages") { refresh() })
        // The button appears only on API 33 and above while the permission is missing; the message
        // list is shown whether or not it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            content.addFull(button("Enable notifications") { requestPermissions(arrayOf(POST_NOTIFICATIONS), 55) })
        }
        // status and rows are created before show and refresh run, since both write into them.
        status = label("", 13f, muted)
        content.addFull(status)
        rows = column()
        content.addFull(rows)
        show()
        refresh()
    }

    private fun show() {
        rows.removeAllViews()
        val messages = store.all()
        // An empty store gets a single placeholder label instead of cards.
        if (messages.isEmpty()) rows.addFull(
            label("No notifications yet. New app messages will appear here.", 16f, muted)
        )
        messages.forEach { message ->
            rows.addFull(card().apply {
                addFull(label(message.title, 20f, ink, true))
                addFull(label(DateFormat.getDateTimeInstance().format(Date(message.time)), 12f, muted))
                addFull(label(message.body, 16f))
            })
        }
    }

    private fun refresh() {
        status.text = "Checking for messages…"
        FirebaseFirestore.getInstance().collection("app_notifications")
            .orderBy("sentAt", Query.Direction.DESCENDING)
            .limit(5)
            .get()
            .addOnSuccessListener { snapshot ->
                if (isDestroyed) return@addOnSuccessListener
                snapshot.documents.forEach {
                    // Documents without a sentAt timestamp are skipped; others keep their
                    // Firestore id, so fetching the same document again replaces its row rather
                    // than adding one.
                    val sentAt = it.getTimestamp("sentAt") ?: return@forEach
                    store.save(
                        AppMessage(
                            it.id,
                            it.getString("title") ?: "countryzipcode",
                            it.getString("body") ?: "",
                            sentAt.toDate().time
                        )
                    )
                }
                show()
                // Firestore can answer from its local cache when offline, and isFromCache picks
                // which status the user sees.
                status.text = if (snapshot.metadata.isFromCache)
                    "Showing saved messages. Connect to refresh."
                else "Messages are up to date."
            }
            .addOnFailureListener {
                // On failure the cached list is redrawn and the status explains it, unless the
                // activity is already gone.
                if (!isDestroyed) {
                    show()
                    status.text = "Could not refresh. Saved messages are shown. Try again when connected."
                }
            }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent); show(); refresh()
    }

    override fun onDestroy() {
        store.close()
        super.onDestroy()
    }
}
