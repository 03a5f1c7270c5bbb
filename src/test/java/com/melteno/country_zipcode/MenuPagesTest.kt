/*
 * Drives MainActivity's overflow menu through MainScreens and checks the pages each item opens.
 * Each page item is picked from the toolbar menu. The test then waits until MenuFragment is shown
 * with non-empty text, checks the server's request log and the shown fields, and closes back to
 * the screen it came from. A failing server gives the default text and a retry button, and
 * retrying refetches once the server recovers. Share is checked from an open drawer through the
 * started chooser intent, and exit through the activity's finishing flag.
 */
package com.melteno.country_zipcode

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.fragments.from_menu.options.ui.MenuFragment
import com.melteno.country_zipcode.fragments.home.ui.HomeFragment
import com.melteno.country_zipcode.fragments.zipcode.ui.CountryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The overflow menu's pages (option-menu.php on the stand-in server), share and exit. */
@RunWith(RobolectricTestRunner::class)
class MenuPagesTest : MainScreens() {
    /**
     * view() goes through requireView(), so this throws if the shown fragment has no view yet.
     * Callers read only after a wait.
     */
    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** Picks [item] from the overflow menu, as a tap does (the real MenuItem, with its android:onClick). */
    private fun pick(item: Int) {
        // The toolbar menu is filled as fragments add their items, so the item can be missing or
        // hidden at first. Performing it before then would do nothing.
        await { overflow().findItem(item)?.isVisible == true }
        overflow().performIdentifierAction(item, 0)
    }

    /** Picks a page's item and waits for the page's text (the server's, or the default one). */
    private fun openPage(item: Int) {
        pick(item)
        // On failure the page fills the details with the default text, so this wait also ends on
        // an error. The failure test relies on that.
        await { shown() is MenuFragment && text(R.id.tv_option_details).isNotEmpty() }
    }

    @Test
    fun eachOverflowItemOpensItsPageWithTheServersText() {
        // item, option id, name, start of its text, page of its link
        val pages = listOf(
            listOf(R.id.action_help, 1, "Help", "Pick a country, then a state", "help"),
            listOf(R.id.nav_menu_related, 2, "Menu related", "The menu holds help", "menu-related"),
            listOf(R.id.action_about_us, 3, "About us", "This app lists postal codes", "about-us"),
            listOf(R.id.action_privacy_policy, 4, "Privacy policy", "Your location is used", "privacy-policy"),
            listOf(R.id.action_faq, 5, "FAQ", "Why is my area missing?", "faq"))
        // Each row destructures into five values from a List<Any>, hence the casts below.
        for ((item, id, name, start, link) in pages) {
            openPage(item as Int)
            // requests() keeps every request line of the test, so this checks only that the id was
            // asked for at some point, not that it was the last request.
            assertTrue(server.requests().contains("GET /app_api/option-menu.php?id=$id"))
            assertEquals(name, text(R.id.tv_option_type))
            assertTrue(text(R.id.tv_option_details).startsWith(start as String))
            assertTrue(text(R.id.tv_option_details).endsWith("More Details : ${server.baseUrl()}app_api/pages/$link.html"))
            // Close returns to the screen the page was opened from. The next pick needs
            // HomeFragment shown again first.
            view(R.id.tv_close).performClick()
            await { shown() is HomeFragment }
        }
        // Another screen that shows the overflow: the zip code countries; close returns there.
        tapHomeCard(HomeItems.ZIPCODE)
        await { shown() is CountryFragment }
        openPage(R.id.action_about_us)
        assertEquals("About us", text(R.id.tv_option_type))
        view(R.id.tv_close).performClick()
        await { shown() is CountryFragment }
    }

    @Test
    fun aServerErrorShowsTheDefaultTextAndRetry() {
        // Set before the page opens, so its first fetch already fails.
        server.setFailing(true)
        openPage(R.id.action_faq)
        assertEquals(activity.getString(R.string.default_text), text(R.id.tv_option_details))
        assertTrue(view(R.id.btnRetry).isShown)
        server.setFailing(false)
        // The server answers again, so this click must issue a new request whose FAQ text replaces
        // the default text and hides the button.
        view(R.id.btnRetry).performClick()
        await { text(R.id.tv_option_type) == "FAQ" }
        assertTrue(text(R.id.tv_option_details).startsWith("Why is my area missing?"))
        assertFalse(view(R.id.btnRetry).isShown)
    }

    @Test
    fun shareClosesTheDrawerAndOpensTheShareSheet() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer slides frame by frame as it is drawn; here the frames are its computeScroll calls.
        val settle = { repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); drawer.computeScroll() } }
        // The drawer has to be fully open before share, so the test can show that picking share
        // closes it. settle gives 50 steps of 20 ms, one second of main-looper time.
        drawer.openDrawer(GravityCompat.START)
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        pick(R.id.action_share)
        // nextStartedActivity pops the last intent the activity started. The share item wraps its
        // send intent in a chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("\nhttps://play.google.com/store/apps/details?id=com.melteno.country_zipcode"))
        // Picking share starts the closing slide, which needs the same frames before
        // isDrawerVisible turns false.
        settle()
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
    }

    @Test
    fun exitFinishesTheActivity() {
        // No wait is needed after pick, because finish() marks the activity as finishing at once.
        pick(R.id.action_exit)
        assertTrue(activity.isFinishing)
    }
}
