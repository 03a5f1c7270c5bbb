/*
 * Wraps an activity's content view in a DrawerLayout with a left-side panel of tappable entries.
 * Each entry closes the drawer and then runs its action. The caller shows `host` as its view and
 * calls `open()` to slide the panel in. A back-press callback, registered with the activity's
 * lifecycle, is switched on and off by drawer open and close events, so Back closes the drawer
 * only while it is showing.
 */
package com.melteno.country_zipcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout

class AppDrawer(
    private val activity: ComponentActivity,
    content: View
) {
    /**
     * The root view to show. The content goes in first and the panel later, so the panel is the
     * child that carries drawer gravity.
     */
    val host = DrawerLayout(activity)

    init {
        // With no layout gravity, DrawerLayout treats this child as the main content. The -1
        // values make it fill both dimensions.
        host.addView(content, DrawerLayout.LayoutParams(-1, -1))
        val panel = ScrollView(activity).apply {
            setBackgroundColor(Color.WHITE)
        }
        val body = column(activity).apply {
            setPadding(activity.dp(24), activity.dp(26), activity.dp(24), activity.dp(20))
        }
        panel.addView(body)

        body.addView(
            activity.brandLogo(),
            LinearLayout.LayoutParams(activity.dp(88), activity.dp(88))
        )
        body.addFull(activity.label("countryzipcode", 23f, ink, true))
        body.addFull(activity.label("Your place, at a glance", 13f, muted))
        body.space(18)
        body.addView(
            View(activity).apply { setBackgroundColor(Color.rgb(225, 232, 239)) },
            LinearLayout.LayoutParams(-1, activity.dp(1))
        )
        body.space(14)

        // Builds a full-width row at least 54dp tall. It closes the drawers before running
        // `action`, so the panel is not left open over whatever the action shows.
        fun addItem(title: String, action: () -> Unit) {
            val item = activity.label(title, 17f, ink).apply {
                minHeight = activity.dp(54)
                gravity = Gravity.CENTER_VERTICAL
                isClickable = true
                isFocusable = true
                // Reads the theme's `selectableItemBackground` for touch feedback. The drawable is
                // taken out before `recycle()`, because the TypedArray must not be read after it
                // is recycled.
                foreground = activity.obtainStyledAttributes(
                    intArrayOf(android.R.attr.selectableItemBackground)
                ).let {
                    val drawable = it.getDrawable(0)
                    it.recycle()
                    drawable
                }
                setOnClickListener {
                    host.closeDrawers()
                    action()
                }
            }
            body.addFull(item)
        }

        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task has the activities
        // above it finished and gets this intent instead of a new instance. The extra carries
        // "home" or "search".
        fun openHome(screen: String) {
            activity.startActivity(
                Intent(activity, MainActivity::class.java)
                    .putExtra("screen", screen)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
            )
        }

        addItem("Home") { openHome("home") }
        addItem("USA zipcode") { openHome("search") }
        addItem("Share app") { activity.shareApp() }
        addItem("Privacy policy") {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java))
        }
        addItem("Saved locations") {
            activity.startActivity(Intent(activity, LocationsActivity::class.java))
        }
        addItem("Notifications") {
            activity.startActivity(Intent(activity, NotificationsActivity::class.java))
        }
        // This extra gap sets the last two entries apart from the group above.
        body.space(12)
        addItem("My location") {
            activity.startActivity(Intent(activity, MyLocationActivity::class.java))
        }
        addItem("USA area code") {
            activity.startActivity(Intent(activity, AreaCodesActivity::class.java))
        }

        // The panel is 300dp wide and full height. Gravity.LEFT marks it as the drawer that
        // `open()` targets.
        host.addView(panel, DrawerLayout.LayoutParams(activity.dp(300), -1, Gravity.LEFT))
        // Back closes the drawer, enabled only while the drawer is open.
        val callback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                host.closeDrawers()
            }
        }
        // Tying the callback to the activity's lifecycle removes it when the activity is
        // destroyed. It starts disabled (`false`), so Back behaves normally while the drawer is
        // closed.
        activity.onBackPressedDispatcher.addCallback(activity, callback)
        host.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                callback.isEnabled = true
            }

            override fun onDrawerClosed(drawerView: View) {
                callback.isEnabled = false
            }
        })
    }

    fun open() = host.openDrawer(Gravity.LEFT)
}

/*
 * Top-level helpers shared by the screens. `drawerHeader` builds a title row whose menu glyph
 * calls the supplied `open` callback. `shareApp` sends the app's store link through the system
 * share sheet.
 */
/**
 * The glyph gets a fixed 52×56dp tap target and a screen-reader description. The title takes the
 * remaining width through zero width with weight 1.
 */
fun Context.drawerHeader(title: String, open: () -> Unit): LinearLayout =
    LinearLayout(this).apply {
        gravity = Gravity.CENTER_VERTICAL
        addView(
            label("☰", 27f, blue).apply {
                gravity = Gravity.CENTER
                contentDescription = "Open navigation menu"
                setOnClickListener { open() }
            },
            LinearLayout.LayoutParams(dp(52), dp(56))
        )
        addView(
            label(title, 23f, ink, true),
            LinearLayout.LayoutParams(0, -2, 1f)
        )
    }

fun Activity.shareApp() {
    val url = "https://play.google.com/store/apps/details?id=com.melteno.country_zipcode"
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(
            Intent.EXTRA_TEXT,
            "Find ZIP codes and save your favorite places with countryzipcode.\n$url"
        )
    }
    // `createChooser` shows the picker every time rather than reusing a remembered default app.
    startActivity(Intent.createChooser(intent, "Share countryzipcode"))
}
