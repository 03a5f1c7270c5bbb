/*
 * Robolectric tests that drive MainActivity's area search through its views. They compare the rows
 * shown and the request lines StubServer records against exact expected lists. Before each test, a
 * new StubServer is started, its base URL goes to pointSettingsAt, both location permissions are
 * granted, and only then is MainActivity built. After each test, the activity is torn down before
 * the server stops. openSearchCard taps the home list's SEARCH item. search picks a spinner
 * country, sets the text and clicks the search button, draining the main looper between steps.
 */
import android.Manifest
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.fragments.home.adapter.HomeAdapter
import com.melteno.country_zipcode.fragments.zipcode.adapters.SearchResultAdapter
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
import org.robolectric.shadows.ShadowToast

/** Search by area, from the home card and from the home screen's search box, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Replaced in start for every test, so recorded requests and failing or slow settings never
     * carry into the next test.
     */
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() {
        startManifestProviders()
        server = StubServer.start(0)
        pointSettingsAt(server.baseUrl())
        // Granted before the activity is built, so MainActivity already has both location
        // permissions when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After fun stop() {
        controller.pause().stop().destroy()
        server.stop()
    }

    /**
     * Generic in its return type, so each call site names the view class it expects, as in
     * view<Spinner>(...).
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Runs every main-looper task that is due now. Clicks and text changes are followed by this so
     * that the work they post is done before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Result rows as "area, zip code line". */
    private fun results() = children(view(R.id.rv_zip_country)).map {
        // Joins a row's area name and zip code text with ", ". For example, "Mitte" and "Zip code:
        // 10115" give "Mitte, Zip code: 10115", the form the expected lists use.
        it.findViewById<TextView>(R.id.tv_area_name).text.toString() + ", " + it.findViewById<TextView>(R.id.tvZipcode).text
    }

    /**
     * Keeps only request lines naming search.php, so the app's other calls to the server don't
     * count.
     */
    private fun searches() = server.requests().filter { it.contains("search.php") }

    private fun openSearchCard() {
        val home = view<RecyclerView>(R.id.rv_home)
        // Waits until at least one home row is bound by HomeAdapter. The home list may fill after
        // setup and may also hold rows from other adapters.
        idleUntil { children(home).any { home.getChildViewHolder(it).bindingAdapter is HomeAdapter } }
        // Picks the row whose HomeAdapter item is HomeItems.SEARCH, using bindingAdapterPosition
        // to index that adapter's own list. Rows from other adapters give null and are passed
        // over.
        children(home).first {
            val holder = home.getChildViewHolder(it)
            (holder.bindingAdapter as? HomeAdapter)?.currentList?.get(holder.bindingAdapterPosition)?.homeItems == HomeItems.SEARCH
        }.performClick()
        idle()
    }

    private fun search(text: String, country: String = "All") {
        val spinner = view<Spinner>(R.id.spinner_country)
        // first throws NoSuchElementException when no spinner item equals country, so a misspelt
        // country fails here rather than searching with the wrong one.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == country })
        view<EditText>(R.id.view_search).setText(text)
        // Lets the work posted by the text change finish before the button is clicked.
        idle()
        view<View>(R.id.btn_search).performClick()
        idle()
    }

    @Test fun searchByAreaWithAllAndWithOneCountry() {
        openSearchCard()
        search("Be")
        idleUntil { results().isNotEmpty() }
        assertEquals(listOf("Beverly Hills, Zip code: 90210", "Beverly Crest, Zip code: 90210",
            "Lorenzer Altstadt, Zip code: 90402", "Mitte, Zip code: 10115",
            "Oranienburger Vorstadt, Zip code: 10115", "Friedrichstadt, Zip code: 10117"), results())
        search("Be", "Germany")
        // Choosing Germany narrows the six "Be" rows to the four with zip codes 90402, 10115,
        // 10115 and 10117.
        idleUntil { results().size == 4 }
        assertEquals("Germany", view<TextView>(R.id.tv_selected_country).text.toString())
        // Exactly two requests were sent, and the country travels in the POST body as country=All
        // or country=Germany.
        assertEquals(listOf("POST /app_api/search.php q=Be&country=All", "POST /app_api/search.php q=Be&country=Germany"), searches())
        // Nothing matches: the no-result text.
        search("Zz")
        idleUntil { view<View>(R.id.tvNoResult).isShown }
        // While tvNoResult shows, the list is empty and keeps none of the earlier rows.
        assertEquals(emptyList<String>(), results())
    }

    @Test fun tappingARowExpandsAndCollapsesItsDetails() {
        openSearchCard()
        search("Mitte")
        idleUntil { results().size == 1 }
        val row = children(view(R.id.rv_zip_country)).single()
        val details = row.findViewById<View>(R.id.main_result)
        // Every result row starts with its details block collapsed.
        assertFalse(details.isShown)
        row.performClick()
        assertTrue(details.isShown)
        assertEquals(listOf("City: Berlin", "State: Berlin", "Country: Germany", "Zip code: 10115"),
            listOf(R.id.tv_city, R.id.tv_state, R.id.tv_country, R.id.tv_zipcode).map { details.findViewById<TextView>(it).text.toString() })
        val arrow = row.findViewById<TextView>(R.id.tv_expand)
        // Index 2 of compoundDrawables is the right-hand drawable. The shadow reports which
        // resource it came from, so this shows the arrow points up while the row is expanded.
        assertEquals(R.drawable.baseline_keyboard_arrow_up_black_24dp, shadowOf(arrow.compoundDrawables[2]).createdFromResId)
        row.performClick()
        assertFalse(details.isShown)
        assertEquals(R.drawable.baseline_keyboard_arrow_down_black_24dp, shadowOf(arrow.compoundDrawables[2]).createdFromResId)
        // An expanded row's holder that the list hands to a row again starts collapsed.
        row.performClick()
        // Binds the visible row's own holder at position 0, as the list does when it reuses a
        // holder. The checks after it show that binding collapses the row and turns the arrow
        // down.
        val list = view<RecyclerView>(R.id.rv_zip_country)
        (list.adapter as SearchResultAdapter).bindViewHolder(list.getChildViewHolder(row) as SearchResultAdapter.SearchResultVH, 0)
        assertFalse(details.isShown)
        assertEquals(R.drawable.baseline_keyboard_arrow_down_black_24dp, shadowOf(arrow.compoundDrawables[2]).createdFromResId)
    }

    @Test fun anEarlierSlowerSearchDoesNotReplaceTheNewerResults() {
        openSearchCard()
        // Slows the first search so that its answer arrives after the "Mitte" search has already
        // shown its row.
        server.setSlow("q=Be&", 1_500)
        search("Be")
        search("Mitte")
        idleUntil { results().size == 1 }
        // 50 rounds of 50 ms make about 2.5 s of real time, longer than the 1500 set above, with
        // the looper drained after each round.
        repeat(50) { Thread.sleep(50); idle() } // the earlier search's answer comes back meanwhile
        view<RecyclerView>(R.id.rv_zip_country).requestLayout() // as the next frame would
        assertEquals(listOf("Mitte, Zip code: 10115"), results())
    }

    @Test fun oneCharacterShowsToastAndSendsNothing() {
        openSearchCard()
        search("B")
        assertEquals(app.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast())
        // Gives a late request 300 ms of real time and a drained looper to show up before
        // searches() is checked.
        Thread.sleep(300)
        idle()
        assertEquals(emptyList<String>(), searches())
    }

    /** The home screen's search box: the keyboard's action key (as the box's imeOptions gives it) opens the search. */
    @Test fun homeSearchBoxGoOpensSearchWithItsResults() {
        val home = view<RecyclerView>(R.id.rv_home)
        idleUntil { children(home).any { it.id == R.id.et_search_country } }
        val box = children(home).first { it.id == R.id.et_search_country } as EditText
        // onCreateInputConnection fills the EditorInfo from the box, and that is where imeOptions
        // comes from. The !! fails the test if the box offers no connection.
        fun go() = EditorInfo().let { box.onCreateInputConnection(it)!!.performEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION); idle() }
        box.setText("P")
        go()
        // A single letter gets the same toast as on the search card.
        assertEquals(app.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast())
        box.setText("Pune")
        go()
        idleUntil { results().isNotEmpty() }
        assertEquals(listOf("Pune Camp, Zip code: 411001"), results())
        // The search screen opens with the home box's text copied into its own search field.
        assertEquals("Pune", view<EditText>(R.id.view_search).text.toString())
        assertEquals(listOf("POST /app_api/search.php q=Pune&country=All"), searches())
    }

    @Test fun serverDownShowsErrorAndRetryRepeatsTheQuery() {
        openSearchCard()
        server.setFailing(true)
        search("Be")
        idleUntil { view<View>(R.id.tv_error).isShown }
        assertEquals("Stub server failure", view<TextView>(R.id.tv_error).text.toString())
        assertTrue(view<View>(R.id.btnRetry).isShown)
        server.setFailing(false)
        view<View>(R.id.btnRetry).performClick()
        // Six rows are the full "Be" result for All, so the retry repeated the same query.
        idleUntil { results().size == 6 }
        assertFalse(view<View>(R.id.tv_error).isShown)
        // The same query was sent twice: the failed request and the retry.
        assertEquals(2, searches().count { it.endsWith("q=Be&country=All") })
    }
}
