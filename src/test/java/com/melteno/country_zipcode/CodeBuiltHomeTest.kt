/*
 * Robolectric tests for drawer navigation, the home location card, the offline ZIP search, the
 * area code directory and the privacy text, all located through the text the screens show. Ui
 * holds the shared helpers. views walks a view tree in pre-order, and screen joins every
 * TextView's text in that order with newlines. tap clicks the first TextView whose whole text
 * matches, then drains the main looper. The location helpers grant permissions, switch the GPS and
 * network providers together, and hand a location to the shadow LocationManager, while address
 * builds a US Address with one line and a postal code.
 */
package com.melteno.country_zipcode

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowArscAssetManager14
import org.robolectric.shadows.ShadowToast
import java.io.FileNotFoundException
import java.io.InputStream
import java.time.Duration
import java.util.Locale

/** Helpers for the code-built screens' tests: find views by their text, tap them, read the screen. */
internal object Ui {
    /** The host's geocoder: answers every lookup with [addresses] (Robolectric's own keeps its list per instance). */
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Builds the activity through setup and drains the looper before returning it. intent defaults
     * to one that names cls.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)) =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    /**
     * Pre-order: a group comes before its children, and the children follow in index order, so
     * screen text has a fixed order.
     */
    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
    fun root(a: Activity): View = a.window.decorView
    fun screen(v: View) = views(v).filterIsInstance<TextView>().joinToString("\n") { it.text.toString() }
    fun screen(a: Activity) = screen(root(a))
    /**
     * first throws when no TextView has exactly this text, failing the test. Buttons match too,
     * since Button extends TextView.
     */
    fun find(v: View, text: String) = views(v).filterIsInstance<TextView>().first { it.text.toString() == text }
    fun tap(v: View, text: String) { find(v, text).performClick(); idle() }
    fun tap(a: Activity, text: String) = tap(root(a), text)
    /**
     * Types into the first EditText found in the tree.
     */
    fun type(a: Activity, text: String) = views(root(a)).filterIsInstance<EditText>().first().setText(text)
    /**
     * With ms > 0, the looper clock moves ahead by that much and the tasks that fall due run. With
     * 0, only the tasks due now run.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).run { if (ms > 0) idleFor(Duration.ofMillis(ms)) else idle() }
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    /**
     * Returns the text of the clipboard's first item, and the !! fails the test when nothing was
     * copied.
     */
    fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    fun fix(lat: Double, lon: Double, accuracy: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; this.accuracy = accuracy
        // Both clocks are set to now, so the location's age is zero whichever clock is read.
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    fun address(line: String, zip: String) = Address(Locale.US).apply { setAddressLine(0, line); postalCode = zip; countryCode = "US" }
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
    fun locationOn(on: Boolean = true) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Both providers are switched together, so false leaves neither GPS nor network location
        // on.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, on); locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
    }
    fun simulate(fix: Location) = locations.simulateLocation(fix)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGeocoder::class])
class CodeBuiltHomeTest {
    /**
     * Starts each test with no geocoder addresses. Only the test that sets them gets any.
     */
    @Before fun host() { startManifestProviders(); HostGeocoder.addresses = emptyList() }

    @Test
    fun drawerOpensEachScreenAndBackClosesIt() {
        val page = Ui.start(PrivacyActivity::class.java)
        val drawer = Ui.views(Ui.root(page)).filterIsInstance<DrawerLayout>().first()
        // Child 1 of the DrawerLayout is the sliding panel, after the content at index 0.
        val panel = drawer.getChildAt(1)
        // The panel's text starts with the header lines, followed by the first menu items in
        // order.
        assertTrue(Ui.screen(panel).startsWith("countryzipcode\nYour place, at a glance\nHome\nUSA zipcode\nShare app"))
        // Robolectric draws no frames: the frame's computeScroll ends the drawer's slide.
        fun settle() { Ui.idle(400); drawer.computeScroll(); Ui.idle() }
        // ☰ is the text of the menu button, which is found like any other TextView.
        Ui.tap(page, "☰"); settle()
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT))
        // With the drawer open, back only closes the drawer, and the page stays open.
        page.onBackPressedDispatcher.onBackPressed(); settle()
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
        assertFalse(page.isFinishing)
        // Each drawer item starts an activity. Home and USA zipcode both start MainActivity and
        // differ only in the "screen" extra, which is "home" or "search".
        mapOf(
            "Home" to MainActivity::class.java, "USA zipcode" to MainActivity::class.java,
            "Privacy policy" to PrivacyActivity::class.java, "Saved locations" to LocationsActivity::class.java,
            "Notifications" to NotificationsActivity::class.java, "My location" to MyLocationActivity::class.java,
            "USA area code" to AreaCodesActivity::class.java,
        ).forEach { (item, screen) ->
            Ui.tap(page, "☰"); settle(); Ui.tap(panel, item); settle()
            // Choosing an item also closes the drawer.
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
            val next = shadowOf(page).nextStartedActivity
            // The item name is the assertion message, so a failure names the drawer entry.
            assertEquals(item, screen.name, next.component!!.className)
            if (screen == MainActivity::class.java) assertEquals(if (item == "Home") "home" else "search", next.getStringExtra("screen"))
        }
        // Share app starts a chooser whose wrapped intent carries the share text, checked here by
        // its ending.
        Ui.tap(panel, "Share app")
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("https://play.google.com/store/apps/details?id=com.melteno.country_zipcode"))
    }

    @Test
    fun homeFindsTheZipOfAFreshFixAndOpensItsMap() {
        Ui.locationOn()
        // The geocoder answer is set before the activity is built, so the first lookup already
        // gets this address.
        HostGeocoder.addresses = listOf(Ui.address("350 5th Ave, New York, NY 10118, USA", "10118-0110"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Ui.app, MainActivity::class.java)).setup()
        val main = controller.get()
        // A short idle shows the card waiting for a location before any arrives.
        Ui.idle(200)
        assertTrue(Ui.screen(main).contains("Locating…"))
        // A location with 12 m accuracy, which the card later quotes as ±12 m.
        Ui.simulate(Ui.fix(40.7484, -73.9857, 12f))
        idleUntil { Ui.screen(main).contains("Refresh location") }
        val text = Ui.screen(main)
        // The card shows the first five digits of the geocoder's postal code, so 10118-0110
        // becomes 10118, together with the full address line.
        assertTrue(text, text.contains("YOUR CURRENT ZIPCODE\n10118\nFULL ADDRESS\n350 5th Ave, New York, NY 10118, USA\n" +
            "Approximate address • accuracy ±12 m. Verify ZIP before mailing."))
        // After recreation, the found ZIP is still on screen, as the lines read again below show.
        controller.recreate(); Ui.idle()
        val again = controller.get()
        assertTrue(Ui.screen(again).contains("10118\nFULL ADDRESS\n350 5th Ave"))
        Ui.tap(again, "Map boundary  →")
        // The map opens for the shown ZIP, with "Current area" as the place extra.
        val map = shadowOf(again).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        assertEquals("10118", map.getStringExtra("zip"))
        assertEquals("Current area", map.getStringExtra("place"))
        Ui.tap(again, "View my location")
        assertEquals(MyLocationActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        Ui.tap(again, "Find an area code")
        assertEquals(AreaCodesActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeExplainsDenialLocationOffAndTimeout() {
        val main = Ui.start(MainActivity::class.java)
        // No permission is granted in this test, so the first tap shows a dialog whose Continue
        // button asks for it.
        Ui.tap(main, "Find my ZIP code")
        assertEquals("Continue", Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Ui.idle()
        val asked = shadowOf(main).lastRequestedPermission
        // Request code 10 is the one the activity used, and the denial below is delivered under
        // the same code.
        assertEquals(10, asked.requestCode)
        // IntArray(2) gives two denial results for the requested permissions.
        main.onRequestPermissionsResult(10, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED }); Ui.idle()
        assertTrue(Ui.screen(main).contains("Permission not granted. You can still search USA ZIP codes."))
        // After a denial, the dialog's positive button leads to App settings instead of Continue.
        assertEquals("App settings", Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)

        // locationOn(false) grants the permissions but turns both providers off, so the next tap
        // points to Location settings.
        Ui.locationOn(false)
        Ui.tap(main, "Find my ZIP code")
        assertEquals("Location settings", Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        Ui.locationOn()
        Ui.tap(main, "Find my ZIP code")
        assertTrue(Ui.screen(main).contains("Finding your current position…"))
        // Advances 30 seconds with no location simulated. The card then reports a timeout and
        // shows the button again.
        Ui.idle(30_000)
        assertTrue(Ui.screen(main).contains("Location timed out. Try outdoors or search manually.\nFind my ZIP code"))
    }

    @Test
    fun searchFindsZipsByPrefixAndStateAndCopiesDetails() {
        // The "screen" extra set to "search" opens MainActivity on its search view.
        val main = Ui.start(MainActivity::class.java, Intent(Ui.app, MainActivity::class.java).putExtra("screen", "search"))
        assertTrue(Ui.screen(main).contains("Start typing to search offline."))
        fun search(text: String): String {
            // Idles 220 ms after typing, then waits until no "Searching…" text remains.
            Ui.type(main, text); Ui.idle(220)
            idleUntil { !Ui.screen(main).contains("Searching…") }
            return Ui.screen(main)
        }
        // The expected ZIPs are 10001 to 10010: "1%04d" turns 1 into "10001" and 10 into "10010".
        val zips = (1..10).map { "1%04d".format(it) }
        val hundred = search("100")
        assertTrue(hundred.contains("10 matching records"))
        // The regex picks every whole five-digit number from the screen text. These ten must
        // therefore be the only such numbers shown, and in this order.
        assertEquals(zips, Regex("\\b\\d{5}\\b").findAll(hundred).map { it.value }.toList())
        val ny = search("ny")
        // A state code also matches: "ny" lists New York records, starting with 10001.
        assertTrue(ny.contains("10 matching records\n10001\nNew York, NY\nNew York\nMap boundary  →\nZIP details"))
        assertTrue(search("zzzz").contains("No results. Try a shorter name or ZIP code."))
        search("02108")
        Ui.tap(main, "ZIP details")
        val details = Ui.screen(Ui.dialog().window!!.decorView)
        assertTrue(details, details.contains("Boston, Massachusetts") && details.contains("Time zone: America/New_York"))
        // The neutral button copies the ZIP, city and state code, joined by " · ".
        Ui.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); Ui.idle()
        assertEquals("02108 · Boston, MA", Ui.clip())
        assertEquals("ZIP code copied", ShadowToast.getTextOfLatestToast())
        Ui.tap(main, "Map boundary  →")
        assertEquals("02108", shadowOf(main).nextStartedActivity.getStringExtra("zip"))
        // After back, tapping Search ZIP codes shows the search again, with 02108 as the only
        // match.
        main.onBackPressedDispatcher.onBackPressed(); Ui.idle()
        Ui.tap(main, "Search ZIP codes"); Ui.idle(220)
        idleUntil { Ui.screen(main).contains("1 matching records\n02108") }
    }

    @Test
    fun areaCodesFilterAndCopy() {
        val page = Ui.start(AreaCodesActivity::class.java)
        idleUntil { Ui.screen(page).contains("NANPA") }
        // An empty filter shows all 44 entries.
        assertTrue(Ui.screen(page).contains("44 matches • NANPA January 2025"))
        Ui.type(page, "21")
        // Typing 21 leaves nine entries, the first being 210.
        assertTrue(Ui.screen(page).contains("9 matches • NANPA January 2025\n+1  210"))
        Ui.type(page, "California")
        // State names match too: California gives 11 entries.
        assertTrue(Ui.screen(page).contains("11 matches"))
        Ui.type(page, "ny")
        // Each entry lists the other codes that share its region.
        assertTrue(Ui.screen(page), Ui.screen(page).contains("+1  212\nNew York\nNY • In-service geographic code\nCodes sharing this region: 332, 646, 917"))
        Ui.tap(page, "Copy area code")
        assertEquals("212", Ui.clip())
    }

    /** A build without the area-code asset: opening it fails as a missing asset does. */
    @Implements(AssetManager::class)
    class WithoutAreaCodes : ShadowArscAssetManager14() {
        /**
         * The real AssetManager behind this shadow, used to open every other asset.
         */
        @RealObject lateinit var real: AssetManager
        @Implementation fun open(name: String, mode: Int): InputStream =
            if (name == "usa_area_codes.json") throw FileNotFoundException(name) else reflector(Real::class.java, real).open(name, mode)
        @ForType(AssetManager::class) interface Real { @Direct fun open(name: String, mode: Int): InputStream }
    }

    @Test
    @Config(shadows = [WithoutAreaCodes::class])
    fun areaCodesSayWhenTheirFileIsMissing() {
        val page = Ui.start(AreaCodesActivity::class.java)
        // Waits for the loading text to go, then checks that the error message has taken its
        // place.
        idleUntil { !Ui.screen(page).contains("Loading offline directory…") }
        assertTrue(Ui.screen(page).contains("Could not load area codes. Please reopen this page."))
        Ui.type(page, "21")
        // Typing after the failure shows no area code rows, since no text on screen starts with
        // "+1  ".
        assertFalse(Ui.screen(page).contains("+1  "))
    }

    @Test
    fun privacyShowsItsText() {
        // Checks the opening lines of the policy and the credit line for the map and boundary
        // data.
        val text = Ui.screen(Ui.start(PrivacyActivity::class.java))
        assertTrue(text.contains("Privacy policy\ncountryzipcode\nUpdated 23 October 2026\nLocation\nWe use location"))
        assertTrue(text.contains("Map data © OpenStreetMap contributors. ZIP boundaries: U.S. Census Bureau."))
    }
}
