/*
 * Exercises MainActivity's my-location features on a Robolectric host set up with location, Play
 * services packages and a shadowed geocoder. LocationHost holds the shared setup and gestures:
 * clearing static singletons, installing signed Play packages, tapping drawer and toolbar items,
 * finding shown text and swiping rows. MyLocationTest's @Before enables GPS and seeds
 * HostGeocoder's address but grants no permission. Each test then grants or answers permissions,
 * starts the activity, opens the screen and feeds fixes with simulateLocation. It waits through
 * idleUntil until the zip code shows. Results are read from views, the clipboard, toasts, dialogs
 * and started intents.
 */
package com.melteno.country_zipcode

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.fragments.home.adapter.HomeAdapter
import com.melteno.country_zipcode.fragments.home.ui.HomeFragment
import com.melteno.country_zipcode.fragments.mylocation.ui.MyLocationFragment
import com.melteno.country_zipcode.fragments.saved_locations.ui.SavedLocationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.Locale

/** Host state and user actions shared by the my-location, saved-location and notification tests. */
object LocationHost {
    /**
     * A getter, not a stored value, so each test gets the application Robolectric made for it.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Each test is a new process: singletons of an earlier test (the app's database, Material's snackbar queue) go. */
    fun freshProcess() {
        // Both fields are static, so set(null, null) passes no receiver. A missing class or field
        // throws and fails the test's setup.
        for ((owner, field) in listOf(CountryZipCodeDataBase::class.java to "INSTANCE",
                Class.forName("com.google.android.material.snackbar.SnackbarManager") to "snackbarManager"))
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }

    /**
     * The host device has Play services and the Play Store installed. Their packages carry Google's
     * certificate, the one that the Play services client library checks them against.
     */
    fun installPlayServices() {
        // The certificate is read from the client library itself, its first entry, through members
        // made accessible by reflection. That way the signature installed below is the one the
        // library compares against.
        val known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }
        val cert = (known.get(null) as Array<*>)[0]!!
        val bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }
        // Both packages get the same signature and an enabled ApplicationInfo, since the client
        // library inspects the installed packages.
        for (name in listOf("com.google.android.gms", "com.android.vending")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name; longVersionCode = 250000000
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(bytes.invoke(cert) as ByteArray))
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
        })
        // Its advertising-id service does not run on this host.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
    }

    /**
     * Null while no destination fragment is primary, for instance mid-navigation. Callers wait on
     * it instead of reading it once.
     */
    fun MainActivity.current(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** Taps a drawer item and waits for its screen. */
    fun <T : Fragment> MainActivity.openDrawerItem(id: Int, screen: Class<T>): T {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        // The type check alone turns true as soon as the fragment is added. Waiting for resumed
        // also ensures its view and menu items exist.
        idleUntil { screen.isInstance(current()) && current()!!.isResumed }
        return screen.cast(current())!!
    }

    fun MainActivity.tapMenu(id: Int) {
        // Toolbar items exist only after the current screen contributes them, so performing the
        // action earlier would find no item.
        idleUntil { findViewById<Toolbar>(R.id.toolbar).menu.findItem(id) != null }
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        // Runs anything the item posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown TextView (or Button) under [root] whose text is [text] (or holds it). */
    fun find(root: View, text: String, part: Boolean = false): TextView? = when {
        // isShown also covers ancestors, so a hidden branch is skipped whole. The walk is depth
        // first and the first match wins.
        !root.isShown -> null
        // With part set, a substring is enough; for example, "Map (satellite)" matches a longer
        // map label.
        root is TextView && (root.text.toString() == text || part && root.text.contains(text)) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text, part) }
        else -> null
    }

    /**
     * Searches only the activity's window. Alerts live in their own window and are searched
     * through their own decorView.
     */
    fun Activity.onScreen(text: String) = find(window.decorView, text)

    /**
     * The !! makes this throw if nothing was copied yet.
     */
    fun clipboard() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    /**
     * Null before any dialog. The same instance comes back until another dialog is created, which
     * the denied-permission test compares by identity.
     */
    fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** Moves a finger across the row from its left edge to the list's right edge. */
    fun RecyclerView.swipeRow(position: Int) {
        // The row must be laid out: findViewHolderForAdapterPosition is null for rows off screen,
        // and the !! then throws.
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        var t = down
        // Every event shares the down time, and each send moves the event time on by 10 ms, so the
        // gesture has a speed. Each event is recycled right after dispatch.
        fun send(action: Int, x: Int) = MotionEvent.obtain(down, t, action, x.toFloat(), y, 0).let { dispatchTouchEvent(it); it.recycle(); t += 10 }
        send(MotionEvent.ACTION_DOWN, 10)
        // Moves in 20 px steps from 30 to the width; for example, width 100 gives 30, 50, 70, 90
        // and then UP at 100.
        for (x in 30..width step 20) send(MotionEvent.ACTION_MOVE, x)
        send(MotionEvent.ACTION_UP, width)
        // One second of looper time lets the swipe's animation and anything it triggers finish
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}

/**
 * HostGeocoder is installed as a shadow, and tests set its addresses to decide what each fix
 * resolves to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGeocoder::class])
class MyLocationTest {
    private val app get() = LocationHost.app
    /**
     * A getter, so the manager always belongs to the current test's application.
     */
    private val lm get() = app.getSystemService(LocationManager::class.java)

    /**
     * Permissions are left to each test, so the denied test can start the activity without them.
     */
    @Before fun host() {
        startManifestProviders()
        LocationHost.freshProcess()
        LocationHost.installPlayServices()
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        HostGeocoder.addresses = listOf(address("1600 Pennsylvania Ave NW, Washington, DC", "20500"))
    }

    private fun address(line: String, zip: String) = Address(Locale.US).apply { setAddressLine(0, line); postalCode = zip }
    /**
     * Setting time and elapsed realtime to now makes the fix complete and current when simulated.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * with(LocationHost) brings its member extensions, such as openDrawerItem, into scope.
     */
    private fun MainActivity.openMyLocation() = with(LocationHost) { openDrawerItem(R.id.nav_address, MyLocationFragment::class.java) }

    /** Taps the home screen's "my location" card, the third of its cards. */
    private fun MainActivity.openMyLocationFromHome(): MyLocationFragment = with(LocationHost) {
        // Cards from earlier adapters of the ConcatAdapter come before HomeAdapter's. The third
        // card is position 2 inside HomeAdapter; with one earlier row, it is absolute position 3.
        val cards = (current() as HomeFragment).requireView().findViewById<RecyclerView>(R.id.rv_home)
        val all = cards.adapter as ConcatAdapter
        fun card() = (0 until cards.childCount).map { cards.getChildViewHolder(cards.getChildAt(it)) }
            .firstOrNull { it.bindingAdapter is HomeAdapter && it.bindingAdapterPosition == 2 }
        // The lambda scrolls as a side effect and returns false until the card's holder is
        // attached.
        idleUntil { card() != null || false.also { cards.scrollToPosition(all.adapters.takeWhile { it !is HomeAdapter }.sumOf { it.itemCount } + 2) } }
        card()!!.itemView.performClick()
        idleUntil { current() is MyLocationFragment && current()!!.isResumed }
        current() as MyLocationFragment
    }
    private fun MyLocationFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * part = true, because the map's labels carry more text than the caller names.
     */
    private fun MyLocationFragment.mapShows(text: String) = LocationHost.find(requireView().findViewById(R.id.mapView), text, part = true) != null
    private fun showFix(fragment: MyLocationFragment, lat: Double, lng: Double, zip: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // fixes come a while apart
        shadowOf(lm).simulateLocation(fix(lat, lng))
        // The zip code changing is the sign that this fix's geocoder result reached the screen.
        idleUntil { fragment.text(R.id.tv_zipcode) == zip }
    }

    /** The user answers the system's permission dialog that the activity has opened. */
    private fun MainActivity.answerPermissions(granted: Boolean) {
        // The activity's permission request shows up as a started activity for result. Its names
        // extra lists what was asked.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Grants only when allowed, so later permission checks agree with the result sent back.
        if (granted) shadowOf(app).grantPermissions(*names)
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (granted) 0 else -1 }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachFixShowsAddressCoordinatesAndZipAndTheHeaderAndHomeCardGetTheZip() = with(LocationHost) {
        grant()
        val activity = start()
        val screen = activity.openMyLocation()
        // Copying before any fix shows the loading message instead of copying a zip code.
        screen.requireView().findViewById<View>(R.id.iv_copy_zipcode).performClick()
        idleUntil { activity.onScreen(app.getString(R.string.loc_address_loading)) != null }

        showFix(screen, 38.8977, -77.0365, "20500")
        assertEquals("1600 Pennsylvania Ave NW, Washington, DC", screen.text(R.id.tvAddress))
        assertEquals(app.getString(R.string.lat_lang_formatted, 38.8977, -77.0365), screen.text(R.id.tv_lat_lang))
        assertTrue(screen.mapShows(app.getString(R.string.you_are_here) + " (38.8977, -77.0365)"))
        assertTrue(screen.mapShows("Map (normal) at 38.8977, -77.0365, zoom 15.0"))

        // A later fix (the activity's own one-shot lookup is done by now) reaches the screen, header and home card.
        HostGeocoder.addresses = listOf(address("1 Infinite Loop, Cupertino, CA", "95014"))
        showFix(screen, 37.3318, -122.0312, "95014")
        assertEquals("1 Infinite Loop, Cupertino, CA", screen.text(R.id.tvAddress))
        val zipLine = app.getString(R.string.your_current_zipcode, "95014")
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The drawer header must show the same formatted line as the home card checked next.
        assertEquals(zipLine, header.findViewById<TextView>(R.id.tv_location).text.toString())
        val home = activity.openDrawerItem(R.id.nav_home, HomeFragment::class.java)
        idleUntil { find(home.requireView(), zipLine) != null }
    }

    @Test
    fun menuAndButtonsCopyShareSaveScreenshotAndRoute() = with(LocationHost) {
        grant()
        val activity = start()
        val screen = activity.openMyLocation()
        // Saving before any fix only toasts the loading text, and nothing is stored.
        activity.tapMenu(R.id.menu_save_address)
        assertEquals(app.getString(R.string.loc_address_loading), ShadowToast.getTextOfLatestToast())
        showFix(screen, 38.8977, -77.0365, "20500")

        screen.requireView().findViewById<View>(R.id.iv_copy_address).performClick()
        // The copied address carries the coordinates on a second line.
        assertEquals("1600 Pennsylvania Ave NW, Washington, DC\nLatitude 38.8977, Longitude -77.0365", clipboard())
        screen.requireView().findViewById<View>(R.id.iv_copy_zipcode).performClick()
        assertEquals("20500", clipboard())

        activity.tapMenu(R.id.menu_share_address)
        // The share item starts a chooser, and the text lives in the wrapped EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(app.getString(R.string.loc_share, "1600 Pennsylvania Ave NW, Washington, DC", "20500", 38.8977, -77.0365),
            share.getStringExtra(Intent.EXTRA_TEXT))

        activity.tapMenu(R.id.mapTypeSatellite)
        assertTrue(screen.mapShows("Map (satellite)"))

        // The device's MediaStore takes the picture as its first image.
        val gallery = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)
        activity.tapMenu(R.id.menu_screenshot)
        // The picture is written asynchronously, so the toast is awaited before the stream's size
        // is checked.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Captured View and saved to Gallery" }
        assertTrue(gallery.size() > 0)

        // A long tap puts the destination marker; tapping its info window asks the maps app for directions.
        screen.requireView().findViewById<ViewGroup>(R.id.mapView).getChildAt(0).performLongClick()
        idleUntil { screen.mapShows(app.getString(R.string.get_direction)) }
        val map = screen.requireView().findViewById<ViewGroup>(R.id.mapView)
        // The asserted route uses the last fix for both saddr and daddr.
        find(map, "● ${app.getString(R.string.get_direction)} (38.8977, -77.0365)")!!.performClick()
        val route = shadowOf(app).nextStartedActivity
        assertEquals("com.google.android.apps.maps", route.component!!.packageName)
        assertEquals("http://maps.google.com/maps?saddr=38.8977,-77.0365&daddr=38.8977,-77.0365&dirflg=d", route.dataString)

        // With a fix present, save now stores the address and shows the saved message instead of
        // the loading toast.
        activity.tapMenu(R.id.menu_save_address)
        assertNotNull(activity.onScreen(app.getString(R.string.loc_saved)))
        val saved = activity.openDrawerItem(R.id.nav_saved_location, SavedLocationsFragment::class.java)
        // The saved list loads asynchronously, so the address is awaited before the zip code is
        // checked at once.
        idleUntil { find(saved.requireView(), "1600 Pennsylvania Ave NW, Washington, DC") != null }
        assertNotNull(find(saved.requireView(), "20500"))
    }

    @Test
    fun deniedPermissionShowsTheAlert() = with(LocationHost) {
        // No grant here, so the activity asks for permission itself at start.
        val activity = start()
        activity.answerPermissions(granted = false) // the activity's own request at start
        // Cancelled, so the next alert can be told apart by identity.
        val activityAlert = latestAlert()!!.apply { cancel() }
        val screen = activity.openMyLocationFromHome()
        // While the screen's own request is pending, no new alert may appear.
        assertSame("no alert while the system asks", activityAlert, latestAlert())
        activity.answerPermissions(granted = false)
        val alert = latestAlert()!!
        assertNotSame(activityAlert, alert)
        assertTrue(alert.isShowing)
        assertNotNull(find(alert.window!!.decorView, app.getString(R.string.loc_req_title)))
        // Allowing from the alert asks again; granted now, the map comes with the my-location layer.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the positive button's new request so that it is recorded before it is answered.
        shadowOf(Looper.getMainLooper()).idle()
        activity.answerPermissions(granted = true)
        // A fix showing proves location updates start once the permission is granted from the
        // alert.
        showFix(screen, 38.8977, -77.0365, "20500")
    }

    @Test
    fun withoutPlayServicesTheScreenSaysSoAndGoesBack() = with(LocationHost) {
        grant()
        // Removing only the Play services package makes the screen find the service missing.
        shadowOf(app.packageManager).deletePackage("com.google.android.gms")
        val activity = start()
        // Taps directly instead of using openDrawerItem, because the screen never stays resumed;
        // it toasts and goes back to home.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_address, 0)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.loc_service_not_found) }
        idleUntil { activity.current() is HomeFragment }
    }

    @Test
    fun locationOffShowsTheSettingsAlert() = with(LocationHost) {
        grant()
        val activity = start()
        // Location is switched off after start and before the screen opens, so the screen's own
        // check sees it off.
        shadowOf(lm).setLocationEnabled(false)
        activity.openMyLocation()
        val alert = latestAlert()!!
        assertNotNull(find(alert.window!!.decorView, app.getString(R.string.loc_location_not_enabled)))
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The alert's positive button opens the system's location source settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
