/*
 * Exercises MyLocationActivity, LocationsActivity and MapActivity. It covers getting a fix,
 * reverse geocoding it through the HostGeocoder shadow, saving named places in SavedPlaces up to a
 * cap of 50, and drawing a point or a ZIP boundary in a WebView. Boundary queries go to a
 * StubServer whose query URL is put in the country_zipcode.census_api property before each test,
 * so tests can count and inspect requests. Under Robolectric the WebView never finishes a page by
 * itself, so pageLoaded completes it by hand and returns the script the screen then ran.
 */
package com.melteno.country_zipcode

import StubServer
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGeocoder::class])
class CodeBuiltPlacesMapTest {
    private lateinit var server: StubServer

    @Before fun host() {
        // Resetting HostGeocoder.addresses to an empty list means a test gets no geocoded address
        // unless it sets one. Port 0 lets the StubServer take any free port.
        startManifestProviders(); HostGeocoder.addresses = emptyList()
        server = StubServer.start(0)
        System.setProperty("country_zipcode.census_api", server.baseUrl() + "arcgis/rest/services/TIGERweb/tigerWMS_Current/MapServer/2/query")
    }

    @After fun stop() = server.stop()

    private fun web(a: android.app.Activity) = Ui.views(Ui.root(a)).filterIsInstance<WebView>().first()
    /** The page has loaded (Robolectric's WebView loads nothing): returns the last script the screen sent it. */
    private fun pageLoaded(a: android.app.Activity): String {
        val web = web(a)
        assertEquals("https://appassets.androidplatform.net/assets/map.html", shadowOf(web).lastLoadedUrl)
        // Calling onPageFinished by hand is what makes the screen evaluate its pending script. The
        // return value is therefore the script sent after load, not one sent earlier.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl); Ui.idle()
        return shadowOf(web).lastEvaluatedJavascript
    }
    /**
     * Types the name into the latest dialog's first EditText and presses its positive button. The
     * dialog is returned so callers can check whether it is still open.
     */
    private fun nameDialog(name: String): AlertDialog {
        val dialog = Ui.dialog()
        Ui.views(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Ui.idle()
        return dialog
    }

    @Test
    fun myLocationShowsSavesAndSharesTheFix() {
        Ui.locationOn()
        HostGeocoder.addresses = listOf(Ui.address("1600 Pennsylvania Ave NW, Washington, DC 20500, USA", "20500"))
        // The controller is kept so the activity can be recreated at the end of the test.
        val controller = Robolectric.buildActivity(MyLocationActivity::class.java, Intent(Ui.app, MyLocationActivity::class.java)).setup()
        val page = controller.get()
        assertTrue(Ui.screen(page).contains("Finding your position…"))
        Ui.simulate(Ui.fix(38.8976763, -77.0365298, 9f))
        idleUntil { Ui.screen(page).contains("Approximate address") }
        // Coordinates are shown to six decimals: 38.8976763 becomes 38.897676 and -77.0365298
        // becomes -77.036530.
        assertTrue(Ui.screen(page).contains("Zipcode\n20500\nAddress & coordinates\n38.897676, -77.036530\n\n1600 Pennsylvania Ave NW"))
        // An accuracy of 9f is written as 9 in the script's JSON.
        assertEquals("showPoint({\"lat\":38.8976763,\"lon\":-77.0365298,\"accuracy\":9,\"name\":\"My location\"});", pageLoaded(page))

        Ui.tap(page, "Share location")
        // The share goes out as a chooser, and the real share intent is carried in EXTRA_INTENT.
        val share = shadowOf(page).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text holds the name, the address, the coordinates at full precision and a map
        // search link built from them.
        assertEquals("My location\n1600 Pennsylvania Ave NW, Washington, DC 20500, USA\n38.8976763, -77.0365298\n" +
            "https://www.google.com/maps/search/?api=1&query=38.8976763,-77.0365298", share.getStringExtra(Intent.EXTRA_TEXT))

        Ui.tap(page, "Save location")
        val input = Ui.views(Ui.dialog().window!!.decorView).filterIsInstance<EditText>().first()
        // A name of only spaces is refused: the error is set on the input, and the dialog fetched
        // above keeps it.
        nameDialog("  ")
        assertEquals("Enter a name", input.error)
        nameDialog("White House")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Location saved" }
        val saved = SavedPlaces(Ui.app).use { it.all() }.single()
        assertEquals(listOf("White House", "20500", "1600 Pennsylvania Ave NW, Washington, DC 20500, USA"), listOf(saved.name, saved.zip, saved.address))
        // The accuracy is saved as the float from the fix.
        assertEquals(9f, saved.accuracy)
        // After recreation the same zip, coordinates and address are on screen again without a new
        // fix.
        controller.recreate(); Ui.idle()
        assertTrue(Ui.screen(controller.get()).contains("Zipcode\n20500\nAddress & coordinates\n38.897676, -77.036530\n\n1600 Pennsylvania"))
    }

    @Test
    fun myLocationAsksRefusesThe51stPlaceAndTimesOut() {
        // Fifty places already fill the store, so a later save must be refused.
        SavedPlaces(Ui.app).use { store -> repeat(50) { store.save("P$it", 1.0, 2.0, "", "", 5f) } }
        val page = Ui.start(MyLocationActivity::class.java)
        Ui.tap(page, "Find / refresh my location")
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(44, asked.requestCode)
        // Both location permissions are denied under request code 44.
        page.onRequestPermissionsResult(44, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertTrue(Ui.screen(page).contains("Location permission is needed to find your position."))
        Ui.locationOn(false)
        // An IntArray of zeros means every permission was granted (PERMISSION_GRANTED is 0), but
        // device location is off, so the message asks to enable it.
        page.onRequestPermissionsResult(44, asked.requestedPermissions, IntArray(2))
        assertTrue(Ui.screen(page).contains("Enable device location and try again."))
        Ui.locationOn()
        Ui.tap(page, "Find / refresh my location")
        // HostGeocoder has no addresses in this test, so the fix is shown without an address but
        // can still be saved.
        Ui.simulate(Ui.fix(40.0, -75.0, 20f))
        idleUntil { Ui.screen(page).contains("Address unavailable. You can still save") }
        Ui.tap(page, "Save location")
        nameDialog("One more")
        val input = Ui.views(Ui.dialog().window!!.decorView).filterIsInstance<EditText>().first()
        idleUntil { input.error != null }
        // The 51st save is refused with this error on the name field, and the store stays at 50.
        assertEquals("You can keep up to 50 places. Delete one to save another.", input.error)
        assertEquals(50, SavedPlaces(Ui.app).use { it.all() }.size)
        // No fix is simulated this time, so the request ends with the timeout message.
        Ui.tap(page, "Find / refresh my location"); Ui.idle(30_000)
        assertTrue(Ui.screen(page).contains("Location timed out. Try again outdoors."))
    }

    @Test
    fun savedPlacesSaveRenameDeleteAndOpenTheMap() {
        Ui.locationOn()
        HostGeocoder.addresses = listOf(Ui.address("11 Wall St, New York, NY 10005, USA", "10005"))
        val page = Ui.start(LocationsActivity::class.java)
        idleUntil { Ui.screen(page).contains("0 / 50 saved") }
        assertTrue(Ui.screen(page).contains("No saved places yet."))
        // The button label begins with a full-width plus sign, which the tap must match exactly.
        Ui.tap(page, "＋  Save current location")
        idleUntil { Ui.screen(page).contains("Finding your location…") }
        Ui.simulate(Ui.fix(40.706877, -74.011265, 12.4f))
        // A good fix opens the name dialog by itself.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        nameDialog("Office")
        idleUntil { Ui.screen(page).contains("1 / 50 saved") }
        // The row shows coordinates to five decimals (40.706877 becomes 40.70688, -74.011265
        // becomes -74.01127) and the accuracy rounded to whole metres (12.4 becomes ±12 m).
        assertTrue(Ui.screen(page).contains("Office\n11 Wall St, New York, NY 10005, USA\n40.70688, -74.01127  •  ±12 m\nSaved "))

        Ui.tap(page, "View saved location on map  →")
        val map = shadowOf(page).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        assertEquals(listOf("point", "Office", "11 Wall St, New York, NY 10005, USA"), listOf("mode", "place", "address").map { map.getStringExtra(it) })
        // The doubles are rounded to six places before comparing, because accuracy began as the
        // float 12.4f and is not exactly 12.4 as a double.
        assertEquals(listOf(40.706877, -74.011265, 12.4), listOf("lat", "lon", "accuracy").map { "%.6f".format(map.getDoubleExtra(it, 0.0)).toDouble() })

        Ui.tap(page, "Rename"); nameDialog("Work")
        idleUntil { Ui.screen(page).contains("Work\n11 Wall St") }
        // Deleting needs the confirmation dialog's positive button, after which the count falls
        // back to 0.
        Ui.tap(page, "Delete")
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { Ui.screen(page).contains("0 / 50 saved") }
    }

    @Test
    fun savedPlacesStopAtFifty() {
        SavedPlaces(Ui.app).use { store -> repeat(50) { store.save("P$it", 1.0, 2.0, "", "", 5f) } }
        val page = Ui.start(LocationsActivity::class.java)
        idleUntil { Ui.screen(page).contains("50 / 50 saved") }
        assertTrue(Ui.screen(page).contains("Limit reached. Delete a place below to save another."))
        // At the cap the save button is disabled, not just warned about.
        assertFalse(Ui.find(Ui.root(page), "＋  Save current location").isEnabled)
        // An empty address shows as "Address unavailable", with coordinates to five decimals and
        // the accuracy as ±5 m.
        assertTrue(Ui.screen(page).contains("P49\nAddress unavailable\n1.00000, 2.00000  •  ±5 m"))
    }

    @Test
    fun mapPointModeDrawsThePinAndRefusesBadExtras() {
        // Puts each pair as a Double extra or, otherwise, as a String extra, so bad extras can be
        // built freely.
        fun map(vararg extras: Pair<String, Any>) = Ui.start(MapActivity::class.java, Intent(Ui.app, MapActivity::class.java).apply {
            extras.forEach { (k, v) -> if (v is Double) putExtra(k, v) else putExtra(k, v as String) }
        })
        val page = map("mode" to "point", "lat" to 40.7, "lon" to -74.0, "accuracy" to 12.5, "place" to "Office", "address" to "11 Wall St")
        assertTrue(Ui.screen(page).contains("Office\n11 Wall St\nSaved location • position recorded on this phone"))
        // -74.0 is written as -74, and in this script name comes before accuracy, unlike in
        // MyLocationActivity's script.
        assertEquals("showPoint({\"lat\":40.7,\"lon\":-74,\"name\":\"Office\",\"accuracy\":12.5});", pageLoaded(page))
        Ui.tap(page, "←  Back")
        assertTrue(page.isFinishing)
        // A latitude of 91 is out of range, so the activity finishes at once.
        assertTrue(map("mode" to "point", "lat" to 91.0, "lon" to 0.0).isFinishing)
        // A three-digit zip with no mode also finishes the activity.
        assertTrue(map("zip" to "123").isFinishing)
        // None of these pages reaches the boundary server.
        assertTrue(server.requests().isEmpty())
    }

    @Test
    fun mapZipModeLoadsCachesAndExplainsTheBoundary() {
        fun map(zip: String) = Ui.start(MapActivity::class.java, Intent(Ui.app, MapActivity::class.java).putExtra("zip", zip).putExtra("place", "New York"))
        val page = map("10001")
        idleUntil { Ui.screen(page).contains("Boundary loaded • pinch to zoom, drag to explore") }
        // The query filters on ZCTA5 equal to the quoted zip, URL-encoded.
        assertTrue(server.requests().single().contains("where=ZCTA5%3D%2710001%27"))
        val script = pageLoaded(page)
        assertTrue(script, script.startsWith("showBoundary(\"{\\\"type\\\":\\\"FeatureCollection\\\"") && script.contains("10001"))
        // The loaded boundary is written to cacheDir as zcta-<zip>.geojson.
        assertTrue(File(Ui.app.cacheDir, "zcta-10001.geojson").readText().contains("Polygon"))
        val again = map("10001")
        idleUntil { Ui.screen(again).contains("Saved boundary") }
        // The second open for 10001 is served from that file, so the server still has only one
        // request.
        assertEquals(1, server.requests().size)

        val none = map("10002")
        idleUntil { Ui.screen(none).contains("No Census boundary is available for this ZIP code.") }
        server.setFailing(true)
        val failed = map("90210")
        // A failing server gives a retry message, and Reload succeeds once the server answers
        // again.
        idleUntil { Ui.screen(failed).contains("Could not load boundary. Check internet and tap Reload.") }
        server.setFailing(false)
        Ui.tap(failed, "Reload boundary")
        idleUntil { Ui.screen(failed).contains("Boundary loaded") }

        val client = shadowOf(web(page)).webViewClient
        // A minimal WebResourceRequest for a GET with no headers, enough to call the client's
        // interceptor directly.
        fun fetch(url: String) = client.shouldInterceptRequest(web(page), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url); override fun isForMainFrame() = false; override fun isRedirect() = false
            override fun hasGesture() = false; override fun getMethod() = "GET"; override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The asset URL is answered by the app itself with map.html, whose content calls
        // showBoundary.
        assertTrue(fetch("https://appassets.androidplatform.net/assets/map.html")!!.data.reader().readText().contains("showBoundary"))
        // OpenStreetMap tiles return null, leaving the WebView to load them normally.
        assertNull(fetch("https://tile.openstreetmap.org/3/2/3.png"))
        // Other hosts, here a script CDN, get a 403 response.
        assertEquals(403, fetch("https://unpkg.com/leaflet.js")!!.statusCode)
    }
}
