/*
 * Robolectric tests that walk MainActivity's zip-code screens level by level. They check the rows,
 * the WebView page, the dialogs and the request lines StubServer records. Before each test, every
 * table of CountryZipCodeDataBase is cleared on a separate thread that is joined, because Room
 * refuses main-thread queries by default and the tables must be empty before the activity is
 * built. rows reads the shown tv_country texts of rv_zip_country, which carry country, state,
 * city, zip and area names alike, and tapRow clicks the row with a given text. recents reads names
 * from the nested rv_most_recent lists found in both the country list and the home list.
 */
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.children
import com.melteno.country_zipcode.idleUntil
import com.melteno.country_zipcode.pointSettingsAt
import com.melteno.country_zipcode.startManifestProviders
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Country → state → city → zip code → areas in MainActivity's nav host, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ZipcodeWalkTest {
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() {
        startManifestProviders()
        server = StubServer.start(0)
        pointSettingsAt(server.baseUrl())
        // The recent countries live in the app's one Room database, which outlives a test.
        Thread { CountryZipCodeDataBase.getDatabase(app).clearAllTables() }.apply { start(); join() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After fun stop() {
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * A row counts only if it has the view and that view is shown. findViewById can return null
     * because rows of other layouts lack this id.
     */
    private fun texts(rv: RecyclerView, id: Int) =
        children(rv).mapNotNull { it.findViewById<TextView?>(id)?.takeIf { v -> v.isShown }?.text?.toString() }

    private fun rows() = texts(view(R.id.rv_zip_country), R.id.tv_country)

    /**
     * Nested lists inside hidden rows are dropped, and each shown list adds its tv_country_name
     * texts in order.
     */
    private fun recents(list: Int): List<String> =
        children(view(list)).mapNotNull { it.findViewById<RecyclerView?>(R.id.rv_most_recent) }
            .filter { it.isShown }.flatMap { texts(it, R.id.tv_country_name) }

    private fun tap(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapRow(text: String) = tap(children(view(R.id.rv_zip_country)).first { it.findViewById<TextView?>(R.id.tv_country)?.text == text })

    /**
     * Searches every nested recent list for the row with this name and clicks the first match.
     */
    private fun tapRecent(list: Int, text: String) = tap(children(view(list)).mapNotNull { it.findViewById<RecyclerView?>(R.id.rv_most_recent) }
        .flatMap { children(it) }.first { it.findViewById<TextView>(R.id.tv_country_name).text == text })

    private fun openCountries() {
        // Runs the drawer menu item without opening the drawer, then waits for the first rows.
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_zipcode, 0)
        idleUntil { rows().isNotEmpty() }
    }

    private fun back() {
        // Goes through the activity's back dispatcher, as the system back key does, then drains
        // the looper so the earlier screen is shown before the next check.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the title through appcompat's alertTitle id, and the !! fails the test if the dialog
     * has no such view.
     */
    private fun title(d: AlertDialog) = d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Builds a main-frame GET request to the given URL for calling shouldOverrideUrlLoading
     * directly. Only the URL changes between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test fun walkCountryStateCityZipToAreas() {
        openCountries()
        assertEquals(listOf("United States", "India", "United Kingdom", "Germany", "Canada"), rows())
        // Each row's flag is the drawable a<countryId> where one exists (a1..a3), else the row's default.
        fun flag(name: String) = children(view(R.id.rv_zip_country)).first { it.findViewById<TextView?>(R.id.tv_country)?.text == name }
            .findViewById<ImageView>(R.id.imFlag).drawable.let { d -> (d as? BitmapDrawable)?.bitmap?.let { shadowOf(it).createdFromResId } ?: -1 }
        // flag gives the resource id the row's bitmap was decoded from, or -1 when the drawable is
        // not a BitmapDrawable. The wait compares all five rows at once, so a single late flag
        // keeps it waiting.
        idleUntil(clockStepMs = 200) { rows().map(::flag) == listOf(R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.logo_1, R.drawable.logo_1) }
        tapRow("United Kingdom")
        idleUntil { rows().isNotEmpty() }
        assertEquals(listOf("England", "Scotland", "Wales"), rows())
        // Below the states: the country's map in the WebView, the about text (HTML) and the postal stamp.
        val base = server.baseUrl() + "app_api/"
        val web = view<WebView>(R.id.wv)
        // The United Kingdom map page carries id 3, the same country_id its states request sends
        // below.
        assertEquals(base + "maps/country-3.html", shadowOf(web).lastLoadedUrl)
        assertTrue(view<TextView>(R.id.tv_about_country).text.startsWith("The United Kingdom uses alphanumeric postcodes"))
        assertEquals(app.getString(R.string.country_stamp, "United Kingdom"), view<TextView>(R.id.tv_postal).text.toString())
        // A link on the API's own host loads in the WebView; another host opens outside.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(web, request(base + "maps/state-5.html")))
        // true means the app handles the link itself rather than the WebView.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, request("https://www.example.org/post")))
        // nextStartedActivity takes the next started intent from the shadow's queue, which here is
        // the outside link's ACTION_VIEW.
        val outside = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.org/post", outside.action to outside.dataString)
        // Tapping the stamp opens its popup.
        tap(view(R.id.iv_country_postal))
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(popup.isShowing)
        assertEquals("United Kingdom postal image", title(popup))

        // Closes the stamp popup so that the next tap reaches the list.
        popup.dismiss()
        tapRow("England")
        idleUntil { rows().isNotEmpty() }
        assertEquals(listOf("London", "Manchester"), rows())
        // The state level loads a page named with the state id 5, the same state_id as in the next
        // request.
        assertEquals(base + "maps/state-5.html", shadowOf(view<WebView>(R.id.wv)).lastLoadedUrl)
        tapRow("London")
        idleUntil { rows().isNotEmpty() }
        assertEquals(listOf("SW1A 1AA", "NW1 4RY"), rows())
        tapRow("SW1A 1AA")
        idleUntil { rows().isNotEmpty() }
        assertEquals(listOf("Westminster", "St James's"), rows())
        tapRow("Westminster") // area rows lead nowhere
        assertEquals(listOf("Westminster", "St James's"), rows())
        // The first country load is a GET with no body, and each level after it is a POST that
        // adds one id and keeps the earlier ones.
        assertEquals(listOf("GET /app_api/zip_code.php?page=0", "POST /app_api/zip_code.php?page=0 country_id=3",
            "POST /app_api/zip_code.php?page=0 country_id=3&state_id=5",
            "POST /app_api/zip_code.php?page=0 country_id=3&state_id=5&city_id=8",
            "POST /app_api/zip_code.php?page=0 country_id=3&state_id=5&city_id=8&zipcode_id=12"),
            server.requests().filter { it.contains("zip_code.php") })
    }

    @Test fun searchFiltersCountriesByName() {
        openCountries()
        val box = view<EditText>(R.id.view_search)
        // Matching ignores case and looks anywhere in the name, so "AN" keeps Germany and Canada
        // but drops the other three.
        box.setText("AN")
        idleUntil { rows() == listOf("Germany", "Canada") }
        // Clearing the box brings back all five countries.
        box.setText("")
        idleUntil { rows().size == 5 }
    }

    @Test fun tappedCountriesShowAsRecentHereAndOnHomeAtMostFive() {
        openCountries()
        // Recents were cleared before the test, so none show yet.
        assertEquals(emptyList<String>(), recents(R.id.rv_zip_country))
        tapRow("India")
        idleUntil { rows() == listOf("Maharashtra", "Delhi") }
        // Going back from the states returns to the country list, where India now shows as the
        // only recent.
        back()
        idleUntil { recents(R.id.rv_zip_country) == listOf("India") }
        // The recent row on the home screen opens the country's states.
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_home, 0)
        // The home list shows the same recent country.
        idleUntil { recents(R.id.rv_home) == listOf("India") }
        tapRecent(R.id.rv_home, "India")
        idleUntil { rows() == listOf("Maharashtra", "Delhi") }
        // Five countries, then one again: five are kept.
        openCountries()
        // India plus four new countries make five, and tapping United States a second time still
        // leaves five.
        for (country in listOf("United States", "United Kingdom", "Germany", "Canada", "United States")) {
            tapRow(country)
            // Waits until another level shows: rows exist and none of them is the tapped country.
            idleUntil { rows().isNotEmpty() && country !in rows() }
            back()
            idleUntil { country in recents(R.id.rv_zip_country) }
        }
        assertEquals(5, recents(R.id.rv_zip_country).size)
        // Germany is still among the five kept recents and opens its states.
        tapRecent(R.id.rv_zip_country, "Germany")
        idleUntil { rows() == listOf("Bavaria", "Berlin") }
    }

    @Test fun serverDownShowsErrorAndRetryReloads() {
        // Set before the country list is opened, so its first load fails.
        server.setFailing(true)
        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_zipcode, 0)
        idleUntil { view<View>(R.id.tv_error).isShown }
        assertTrue(view<View>(R.id.btnRetry).isShown)
        // Besides the inline error and retry button, a failed load also shows a dialog.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error 500", title(alert))
        alert.dismiss()
        server.setFailing(false)
        tap(view(R.id.btnRetry))
        idleUntil { rows().size == 5 }
        assertFalse(view<View>(R.id.tv_error).isShown)
        // The alert's Retry reloads the states too.
        server.setFailing(true)
        tapRow("Canada")
        // Waits for a showing dialog other than the first one, which was dismissed earlier.
        idleUntil { ShadowDialog.getLatestDialog() !== alert && ShadowDialog.getLatestDialog()?.isShowing == true }
        server.setFailing(false)
        // The positive button is the dialog's retry. With the server working again, it loads
        // Canada's states.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { rows() == listOf("Ontario", "British Columbia") }
    }

    @Test fun emptyAnswerShowsNotFoundText() {
        openCountries()
        tapRow("United Kingdom")
        idleUntil { "Wales" in rows() }
        tapRow("Wales")
        idleUntil { view<View>(R.id.tvNoResult).isShown }
        // The message is filled from the city and state string resources and the tapped state's
        // name.
        assertEquals(app.getString(R.string.error_data_not_found, app.getString(R.string.city), app.getString(R.string.state), "Wales"), view<TextView>(R.id.tvNoResult).text.toString())
        assertEquals(emptyList<String>(), rows())
    }
}
