/*
 * Follows the app from launch into MainActivity and checks its chrome. It covers SplashActivity
 * and onboarding, the drawer and toolbar menu, back handling, the home cards, and the alerts shown
 * when location is refused or switched off. Before each test the API is aimed at a new StubServer,
 * manifest providers are started and LocationHost.freshProcess() is called, all before any
 * activity is built. Activities are built through setup(), and next() waits until one activity has
 * started another and then checks the target class. Positions come from Robolectric's
 * LocationManager shadow and, where configured, the HostGeocoder shadow.
 */
package com.melteno.country_zipcode

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.activities.SplashActivity
import com.melteno.country_zipcode.activities.onboarding.OnBoardingActivit
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.data.model.Country
import StubServer
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class LaunchPathTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use reads the application and LocationManager of the running test.
     */
    private val locations get() = app.getSystemService(LocationManager::class.java)

    @Before fun host() {
        server = StubServer.start(0)
        pointSettingsAt(server.baseUrl())
        startManifestProviders()
        LocationHost.freshProcess()
    }

    @After fun stop() = server.stop()

    /**
     * setup() takes the activity through creation to the resumed, visible state before it is
     * returned.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun next(from: Activity, cls: Class<*>): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps pumping until one
        // appears.
        idleUntil { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(cls.name, next!!.component!!.className)
        return next!!
    }

    /** The home list, laid out on a tall screen so every row is there to read and tap. */
    private fun home(main: MainActivity): RecyclerView {
        val rv = main.findViewById<RecyclerView>(R.id.rv_home)
        // Nine rows are expected once the list settles. The measure and layout below must come
        // next, because without a layout findViewHolderForAdapterPosition returns null.
        idleUntil { rv.adapter!!.itemCount == 9 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        return rv
    }

    /**
     * Collects the text of visible views only, so views that are hidden or gone never match an
     * assertion.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Fails at once if the latest dialog is not showing.
     */
    private fun dialog(): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }
    private fun title(d: Dialog) = d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()

    @Test
    fun firstLaunchShowsOnboardingAndGoReachesHome() {
        // A most-recent country is seeded before launch so the home list can show India.
        runBlocking { CountryZipCodeDataBase.getDatabase(app).mostRecentCountryDao().upsert(Country(1, "India", "", "", "")) }
        // On a first launch Splash hands over to onboarding, which is then started with the intent
        // Splash sent.
        val onboarding = start(OnBoardingActivit::class.java, next(start(SplashActivity::class.java), OnBoardingActivit::class.java))
        with(onboarding.binding) {
            assertEquals(3, vpIntro.adapter!!.count)
            assertEquals(3, tabIndicator.tabCount)
            // Two Next taps reach page index 2, the last of three. There Next, Skip and the
            // indicator are gone and only Go is visible.
            btnNext.performClick(); btnNext.performClick()
            assertEquals(2, vpIntro.currentItem)
            assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE),
                listOf(btnNext, tvSkip, tabIndicator, btnGo).map { it.visibility })
            btnGo.performClick()
        }
        // Go marks onboarding complete before MainActivity opens.
        assertTrue(CommonUtils.isOnBoardingComplete(app))
        val main = start(MainActivity::class.java, next(onboarding, MainActivity::class.java))
        val rv = home(main)
        idleUntil { "India" in texts(rv) }
        val screen = texts(rv)
        assertTrue(screen.toString(), app.getString(R.string.fetching_location) in screen)
        assertTrue(screen.toString(), screen.any { it.startsWith("Synonyms of postal code") })
        // Nine rows, the same count home() waits for.
        assertEquals(1 + 1 + 1 + 5 + 1, rv.adapter!!.itemCount)
    }

    @Test
    fun skipThenLaterLaunchGoesStraightToMain() {
        val onboarding = start(OnBoardingActivit::class.java)
        onboarding.binding.tvSkip.performClick()
        // Skip also marks onboarding complete and finishes the onboarding screen.
        assertTrue(CommonUtils.isOnBoardingComplete(app))
        next(onboarding, MainActivity::class.java)
        assertTrue(onboarding.isFinishing)
        // Once onboarding is complete, Splash goes straight to MainActivity.
        next(start(SplashActivity::class.java), MainActivity::class.java)
    }

    @Test
    fun mainScreenDrawerMenuAndBack() {
        val main = start(MainActivity::class.java)
        assertTrue(main.findViewById<AdView>(R.id.adView) != null)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(app.getString(R.string.menu_home), toolbar.title)
        val nav = main.findViewById<NavigationView>(R.id.nav_view)
        // The drawer holds six items in this order, and the toolbar menu holds seven.
        assertEquals(listOf(R.id.nav_home, R.id.nav_zipcode, R.id.nav_gps_camera, R.id.nav_address, R.id.nav_notification, R.id.nav_saved_location),
            (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        assertEquals(7, toolbar.menu.size())
        toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        // Share opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        shadowOf(main).clickMenuItem(R.id.action_help)
        val navController = main.findNavController(R.id.nav_host_fragment)
        // Help navigates to nav_menu_related.
        assertEquals(R.id.nav_menu_related, navController.currentDestination!!.id)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        // With the drawer open, back closes it first.
        main.onBackPressed()
        // Sixty 16 ms frames, with computeScroll on each, let the closing animation finish so the
        // drawer reports closed.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); drawer.computeScroll() }
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START))
        // Closing the drawer leaves the current destination unchanged. Only the next back press
        // pops to home.
        assertEquals(R.id.nav_menu_related, navController.currentDestination!!.id)
        main.onBackPressed()
        assertEquals(R.id.nav_home, navController.currentDestination!!.id)
        main.onBackPressed()
        idle()
        // The first back press at home shows the press-back-again message and keeps the activity.
        assertTrue(app.getString(R.string.press_back_again) in texts(main.window.decorView))
        assertTrue(!main.isFinishing)
        main.onBackPressed()
        // A second press right after finishes it.
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachHomeCardOpensItsDestination() {
        val main = start(MainActivity::class.java)
        val navController = main.findNavController(R.id.nav_host_fragment)
        val opened = mutableListOf<Int>()
        navController.addOnDestinationChangedListener { _, destination, _ -> opened += destination.id }
        listOf(R.id.nav_zipcode, R.id.searchFragment, R.id.nav_my_location, R.id.nav_gps_camera, R.id.fakeAddressFragment)
            .forEachIndexed { i, destination ->
                opened.clear()
                // Home rows 3 to 7 are tapped in turn, each expected to open the destination at
                // the same index in the list above.
                home(main).findViewHolderForAdapterPosition(3 + i)!!.itemView.performClick()
                idle()
                // the GPS camera is an activity destination; My location leaves at once on a host without Play services
                if (destination == R.id.nav_gps_camera) next(main, MyLocationActivity::class.java)
                else assertEquals(destination, opened.first())
                // Popping back to home before the next card keeps every tap on the home list.
                navController.popBackStack(R.id.nav_home, false)
                idle()
            }
    }

    @Test
    @Config(shadows = [HostGeocoder::class])
    fun drawerHeaderShowsPostalCodeOfTheFix() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7484; longitude = -73.9857 })
        // HostGeocoder returns this address for the simulated fix, so 10118 is the postal code
        // expected in the header.
        HostGeocoder.addresses = listOf(Address(Locale.US).apply { setAddressLine(0, "350 5th Ave, New York, NY 10118"); postalCode = "10118" })
        val main = start(MainActivity::class.java)
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.tv_location)
        idleUntil { header.text.contains("10118") }
        assertEquals(app.getString(R.string.your_current_zipcode, "10118"), header.text.toString())
        // The same zipcode line also appears in the home list.
        assertTrue(app.getString(R.string.your_current_zipcode, "10118") in texts(home(main)))
    }

    /** The host's permission screen answers the activity's request: denied. */
    private fun deny(main: MainActivity) {
        val request = shadowOf(main).nextStartedActivityForResult.intent
        // The permission request arrives as an activity result request carrying the permission
        // names, which must be exactly the two location permissions.
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertEquals(setOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), names.toSet())
        // The answer is RESULT_OK with every permission denied, which is the form the activity
        // reads as a refusal.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
        idle()
    }

    @Test
    fun deniedPermissionShowsAlertWithRetryOrFinish() {
        val main = start(MainActivity::class.java)
        repeat(2) { attempt ->
            deny(main)
            assertEquals(app.getString(R.string.loc_req_title), title(dialog()))
            dialog().getButton(if (attempt == 0) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
        }
        // Refusing twice and choosing the negative button finishes MainActivity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun dismissingThePermissionAlertLetsTheNextAlertShow() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        deny(controller.get())
        // Cancelling the alert, rather than pressing a button, must still let a later alert show.
        dialog().cancel()
        idle()
        // later the user allows location in the settings, with the device's location still off, and comes back
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(locations).setLocationEnabled(false)
        // Pausing and resuming with permission granted but device location off brings up the
        // location-off alert.
        controller.pause().resume()
        idle()
        assertEquals(app.getString(R.string.loc_unable_to_load_location), title(dialog()))
    }

    @Test
    fun locationOffShowsOneAlertThatOpensSettings() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val main = start(MainActivity::class.java)
        // the user turns location off while the app waits for a fix: one alert, not an endless run of them
        shadowOf(locations).setLocationEnabled(false)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val looper = shadowOf(Looper.getMainLooper())
        // At most 100 tasks run. The looper must be idle after them, which shows the alerts do not
        // keep posting themselves.
        repeat(100) { if (!looper.isIdle) looper.runOneTask() }
        assertTrue(looper.isIdle)
        // Exactly one location-off alert is showing.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        assertEquals(app.getString(R.string.loc_unable_to_load_location), title(dialog()))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        // Its positive button opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }
}
