/*
 * Tests the saved-locations list and its detail screen against addresses written straight into the
 * database before the activity starts. `openSaved` seeds the rows and waits until the list shows
 * one row per address. The tests then act through row clicks, swipes, toolbar menu items and
 * dialogs. Results are read from view text, the clipboard, started intents and toasts. The detail
 * screen's map is the plain-text map view, so map state is checked as text rows.
 */
package com.melteno.country_zipcode

import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.LocationHost.clipboard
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
import com.melteno.country_zipcode.data.model.UserAddress
import com.melteno.country_zipcode.fragments.home.ui.HomeFragment
import com.melteno.country_zipcode.fragments.saved_locations.adapter.SavedLocationAdapter
import com.melteno.country_zipcode.fragments.saved_locations.ui.SavedLocationDetailFragment
import com.melteno.country_zipcode.fragments.saved_locations.ui.SavedLocationsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SavedLocationsTest {
    private val app get() = LocationHost.app
    /**
     * Only `white` has a fixed saved date, so its formatted date can be asserted.
     */
    private val white = UserAddress(latitude = 38.8977, longitude = -77.0365, address = "1600 Pennsylvania Ave NW", postalCode = "20500", savedDate = Date(1_700_000_000_000))
    private val loop = UserAddress(latitude = 37.3318, longitude = -122.0312, address = "1 Infinite Loop", postalCode = "95014")

    @Before fun host() {
        startManifestProviders()
        LocationHost.freshProcess()
    }

    /** Addresses saved earlier on the device, then the saved-locations screen from the drawer. */
    private fun openSaved(vararg saved: UserAddress): Pair<MainActivity, RecyclerView> {
        // Writes happen before the activity is built, so the first load of the list already sees
        // them.
        runBlocking { saved.forEach { CountryZipCodeDataBase.getDatabase(app).getUserAddressDao().upsert(it) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.openDrawerItem(R.id.nav_saved_location, SavedLocationsFragment::class.java)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rv_locations)
        // Returns once the row count matches; with no addresses passed it returns at once without
        // waiting.
        idleUntil { list.childCount == saved.size }
        return activity to list
    }

    /**
     * Reads the address text of each row as laid out, in child order.
     */
    private fun RecyclerView.addresses() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvAddress).text.toString() }

    @Test
    fun rowsShowTheSavedAddressesAndSwipeDeletesWithUndo() {
        val (activity, list) = openSaved(white, loop)
        assertEquals(listOf(white.address, loop.address), list.addresses())
        val row = list.getChildAt(0)
        // Zipcode, coordinates formatted through the app's own string, and the saved date each
        // must appear somewhere in the row.
        for (text in listOf("20500", app.getString(R.string.lat_lang_formatted, 38.8977, -77.0365), CommonUtils.sdf.format(white.savedDate)))
            assertNotNull(text, find(row, text))
        row.findViewById<View>(R.id.iv_copy_zipcode).performClick()
        assertEquals("20500", clipboard())
        row.findViewById<View>(R.id.iv_copy_address).performClick()
        // Copying the address puts the address and a latitude/longitude line on the clipboard, not
        // the address alone.
        assertEquals("1600 Pennsylvania Ave NW\nLatitude 38.8977, Longitude -77.0365", clipboard())

        // Swiping row 0 removes `white`; undo must restore it in its former place above `loop`.
        list.swipeRow(0)
        idleUntil { list.addresses() == listOf(loop.address) }
        activity.onScreen(app.getString(R.string.undo))!!.performClick()
        idleUntil { list.addresses() == listOf(white.address, loop.address) }
    }

    @Test
    fun clearAllAsksThenEmptiesTheList() {
        val (activity, _) = openSaved(white, loop)
        // The saved-locations screen uses the same menu id for clear-all as the notification list.
        activity.tapMenu(R.id.action_delete_notification)
        val alert = latestAlert()!!
        assertNotNull(find(alert.window!!.decorView, app.getString(R.string.confirmation_delete)))
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { activity.current() is HomeFragment }
        val screen = activity.openDrawerItem(R.id.nav_saved_location, SavedLocationsFragment::class.java)
        idleUntil { find(screen.requireView(), app.getString(R.string.lay_no_saved_locations)) != null }
        // After the reopen, the empty-state text is shown and no row views remain.
        assertEquals(0, screen.requireView().findViewById<RecyclerView>(R.id.rv_locations).childCount)
    }

    @Test
    fun backFromADetailLeavesOneFeedOfTheList() {
        val (activity, list) = openSaved(white)
        list.getChildAt(0).performClick()
        idleUntil { activity.current() is SavedLocationDetailFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.current() is SavedLocationsFragment }
        val back = activity.current()!!.requireView().findViewById<RecyclerView>(R.id.rv_locations)
        idleUntil { back.childCount == 1 }
        var updates = 0
        ((back.adapter as ConcatAdapter).adapters[1] as SavedLocationAdapter).addOnPagesUpdatedListener { updates++ }
        // a place saved meanwhile (as from the code-built screens) reaches the list once
        runBlocking { CountryZipCodeDataBase.getDatabase(app).getUserAddressDao().upsert(loop) }
        // A fixed wait of 40 rounds of 50 ms instead of `idleUntil`, because the test must also
        // see that no second update arrives later.
        repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // The ConcatAdapter's total is 2: the seeded address plus the one upserted after
        // returning.
        assertEquals(2, back.adapter!!.itemCount)
        // One update means a single feed reaches the list; a second feed would add another update
        // for the same insert.
        assertEquals(1, updates)
    }

    @Test
    fun tappingARowShowsItsDetail() {
        val (activity, list) = openSaved(white)
        list.getChildAt(0).performClick()
        idleUntil { activity.current() is SavedLocationDetailFragment }
        val view = activity.current()!!.requireView()
        assertEquals(white.address, view.findViewById<TextView>(R.id.tvAddress).text.toString())
        assertEquals("20500", view.findViewById<TextView>(R.id.tv_zipcode).text.toString())
        assertEquals(app.getString(R.string.lat_lang_formatted, 38.8977, -77.0365), view.findViewById<TextView>(R.id.tv_lat_lang).text.toString())
        val map = view.findViewById<View>(R.id.mapView)
        // The map shows a marker titled with `my_saved_location` at the address's coordinates.
        idleUntil { find(map, "● ${app.getString(R.string.my_saved_location)} (38.8977, -77.0365)") != null }

        view.findViewById<View>(R.id.iv_copy_zipcode).performClick()
        assertEquals("20500", clipboard())
        activity.tapMenu(R.id.menu_share_address)
        // The share goes out wrapped in a chooser, so the text is read from the inner intent in
        // `EXTRA_INTENT`.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(app.getString(R.string.loc_share, white.address, "20500", 38.8977, -77.0365), share.getStringExtra(Intent.EXTRA_TEXT))
        assertNull("nothing to save here", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_save_address))
        activity.tapMenu(R.id.mapTypeTerrain)
        // Switching to terrain redraws the map row with the saved coordinates at zoom 10.
        assertNotNull(find(map, "Map (terrain) at 38.8977, -77.0365, zoom 10.0"))

        val gallery = ByteArrayOutputStream()
        // Registers a stream for the gallery image with id 1, so the screenshot's bytes land in
        // `gallery`.
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)
        activity.tapMenu(R.id.menu_screenshot)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Captured View and saved to Gallery" }
        assertTrue(gallery.size() > 0)
        // Drains the main looper of any work still queued after the toast.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
