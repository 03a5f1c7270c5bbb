/*
 * Tests the push-notification path end to end: a message goes through the messaging service, lands
 * in the notification table, shows as a system notification and appears in the drawer's
 * notification list. Each test starts from a fresh host process. It delivers messages with
 * `receive`, waits for the table with `storedTitles`, then opens the list with `openList`. The
 * list is read through the paged adapter's snapshot and through the row views. Deletion and
 * clear-all are checked against both the adapter and the table.
 */
package com.melteno.country_zipcode

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.melteno.country_zipcode.LocationHost.current
import com.melteno.country_zipcode.LocationHost.find
import com.melteno.country_zipcode.LocationHost.latestAlert
import com.melteno.country_zipcode.LocationHost.onScreen
import com.melteno.country_zipcode.LocationHost.openDrawerItem
import com.melteno.country_zipcode.LocationHost.swipeRow
import com.melteno.country_zipcode.LocationHost.tapMenu
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.fragments.home.ui.HomeFragment
import com.melteno.country_zipcode.fragments.notification.adapter.NotificationListAdapter
import com.melteno.country_zipcode.fragments.notification.ui.NotificationListFragment
import com.melteno.country_zipcode.services.MyFirebaseInstanceIDService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app get() = LocationHost.app
    /**
     * Lazy, so the service is built on first use after `host()` has set up the process. JUnit
     * makes a new test instance for each test, so no service is shared between tests.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get() }

    @Before fun host() {
        startManifestProviders()
        LocationHost.freshProcess()
    }

    /**
     * Builds the extras in the key names FCM uses for a notification message; the image key is
     * left out when `image` is empty, so the message has no picture at all.
     */
    private fun extras(title: String, body: String, image: String = "") = Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.notification.title", title); putString("gcm.notification.body", body)
        if (image.isNotEmpty()) putString("gcm.notification.image", image)
    }

    /** A message as FCM hands it to the service, on the service's own worker thread. */
    private fun receive(title: String, body: String, image: String = "") = service.let {
        // `join` only waits for `handleIntent` to return; anything the service hands on to other
        // threads may still be running, so callers follow it with `idleUntil`.
        thread { it.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras(title, body, image))) }.join()
    }

    /**
     * Reads the table directly rather than through the app, ordered by id, so titles come back
     * oldest first.
     */
    private fun storedTitles() = CountryZipCodeDataBase.getDatabase(app).openHelper.readableDatabase
        .query("SELECT title FROM notification ORDER BY id").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    private fun openList(): Triple<MainActivity, RecyclerView, NotificationListAdapter> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.openDrawerItem(R.id.nav_notification, NotificationListFragment::class.java)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rv_notifications)
        // The list's adapter is attached after the screen's view exists, so the wait must come
        // before reading it.
        idleUntil { list.adapter != null }
        // The notification adapter is taken as the second child of the ConcatAdapter; the casts
        // fail if that order or type changes.
        return Triple(activity, list, (list.adapter as ConcatAdapter).adapters[1] as NotificationListAdapter)
    }

    private fun NotificationListAdapter.titles() = snapshot().items.map { it.title }

    @Test
    fun aMessageIsStoredAndListedAndABlankTitleIsNot() {
        receive("Parcel update", "Your parcel has left the depot", "http://127.0.0.1:9/parcel.png")
        // A title of a single space counts as blank: it must be neither stored nor listed.
        receive(" ", "no title")
        idleUntil { storedTitles() == listOf("Parcel update") }
        val (_, list, adapter) = openList()
        idleUntil { list.childCount == 1 }
        assertEquals(listOf("Parcel update"), adapter.titles())
        val row = list.getChildAt(0)
        assertNotNull(find(row, "Your parcel has left the depot"))
        // The row's date text must parse with the same `CommonUtils.sdf` pattern.
        assertNotNull(CommonUtils.sdf.parse(row.findViewById<TextView>(R.id.tv_notification_date).text.toString()))
    }

    @Test
    fun aMessageWithATitleIsShownOnTheAppsChannel() {
        val picture = File(app.filesDir, "parcel.png").apply { writeBytes(ByteArray(64)) }
        // The pictured message runs on a worker thread and the titleless one on the test thread;
        // `single()` then proves that only the titled one produced a notification.
        service.let { thread { it.onMessageReceived(RemoteMessage(extras("Parcel update", "Your parcel has left the depot", picture.toURI().toString()))) }.join() }
        service.onMessageReceived(RemoteMessage(extras("", "no title")))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertNotNull(shown.extras.get(NotificationCompat.EXTRA_PICTURE))
        assertEquals("COUNTRY_ZIPCODE", shown.channelId)
        assertEquals("Parcel update", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Your parcel has left the depot", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aRowHandedToAMessageWithoutPictureShowsTheDefaultIcon() {
        receive("Parcel update", "Your parcel has left the depot", "http://127.0.0.1:9/parcel.png"); idleUntil { storedTitles().size == 1 }
        receive("Plain", "no picture"); idleUntil { storedTitles().size == 2 }
        val (_, list, adapter) = openList()
        idleUntil { list.childCount == 2 }
        // Takes the holder that was bound to the pictured message and rebinds it to the one
        // without a picture. The icon must fall back to `logo_1` and must not keep the earlier
        // bitmap.
        val holder = list.getChildViewHolder(children(list).first { find(it, "Parcel update") != null })
        adapter.bindViewHolder(holder as NotificationListAdapter.NotificationViewHolder, adapter.titles().indexOf("Plain"))
        val icon = holder.itemView.findViewById<ImageView>(R.id.iv_notification_icon)
        // Steps the paused clock 200 ms per round so image loading can deliver its result.
        idleUntil(clockStepMs = 200) { (icon.drawable as? BitmapDrawable)?.bitmap?.let { shadowOf(it).createdFromResId } == R.drawable.logo_1 }
    }

    @Test
    fun onlyTheNewestFiftyAreKept() {
        for (i in 1..52) {
            receive("n$i", "body $i")
            // Waits after each message until it is stored and the table holds at most 50. Pruning
            // has then finished before the next message arrives, so the check never races an
            // insert.
            idleUntil { storedTitles().let { it.lastOrNull() == "n$i" && it.size <= 50 } } // stored, then pruned
        }
        // After 52 messages the two oldest, n1 and n2, are gone, leaving n3 through n52.
        assertEquals((3..52).map { "n$it" }, storedTitles())
        val (_, list, adapter) = openList()
        idleUntil { adapter.itemCount == 50 }
        assertEquals((52 downTo 3).map { "n$it" }, adapter.titles()) // newest first
    }

    @Test
    fun swipeDeletesWithUndoAndClearAllEmptiesTheList() {
        receive("first", "one"); idleUntil { storedTitles().size == 1 }
        receive("second", "two"); idleUntil { storedTitles().size == 2 }
        val (activity, list, adapter) = openList()
        idleUntil { list.childCount == 2 }
        // The list is newest first, so row 0 is "second". The swipe removes it from both the
        // adapter and the table before undo is offered.
        list.swipeRow(0)
        idleUntil { adapter.titles() == listOf("first") && storedTitles() == listOf("first") }
        activity.onScreen(app.getString(R.string.undo))!!.performClick()
        // Undo puts "second" back ahead of "first", restoring the newest-first order.
        idleUntil { adapter.titles() == listOf("second", "first") }

        activity.tapMenu(R.id.action_delete_notification)
        latestAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming clear-all returns to the home screen and empties the table. Reopening the
        // list must then show the empty-state text.
        idleUntil { activity.current() is HomeFragment && storedTitles().isEmpty() }
        val screen = activity.openDrawerItem(R.id.nav_notification, NotificationListFragment::class.java)
        idleUntil { find(screen.requireView(), app.getString(R.string.lay_no_notifications)) != null }
        assertTrue(storedTitles().isEmpty())
    }
}
