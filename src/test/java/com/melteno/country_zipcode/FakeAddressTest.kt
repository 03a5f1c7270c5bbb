/*
 * Follows the fake address feature from its home card to the country list and then to one
 * country's address. It builds on MainScreens, whose helpers tap home cards, wait on conditions
 * and read list rows. Checks cover both the rendered rows and the request lines the server
 * recorded. Server failures are switched on and off to test the error dialog and the inline Retry
 * button on both screens.
 */
package com.melteno.country_zipcode

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.fragments.fake_address.FakeAddressDetailsFragment
import com.melteno.country_zipcode.fragments.fake_address.FakeAddressFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The fake address countries and one country's address, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FakeAddressTest : MainScreens() {
    /** Home card "fake address", tapped; then the country list, once loaded when [loaded]. */
    private fun openCountries(loaded: Boolean = true): RecyclerView {
        tapHomeCard(HomeItems.FAKE_ADDRESS)
        await { shown() is FakeAddressFragment }
        // With loaded false the list is returned without waiting for rows, so the error test can
        // proceed while it is still empty.
        return if (loaded) loaded(R.id.rv_zip_country) else view(R.id.rv_zip_country) as RecyclerView
    }

    private fun openCountry(name: String): RecyclerView {
        openCountries().rowWith(name).performClick()
        await { shown() is FakeAddressDetailsFragment }
        return loaded(R.id.rv_fake_address)
    }

    /** Label -> value of every row of the address. */
    private fun addressRows() = loaded(R.id.rv_fake_address).eachRow { it.texts() }.associate { it[0] to it[1] }

    private fun title() = (view(R.id.tv_fake_address_title) as TextView).text.toString()

    @Test
    fun pickACountryAndReadItsAddress() {
        val countries = openCountries()
        // The country list is fetched with this exact request line.
        assertTrue(server.requests().contains("GET /api/v1/fake_address"))
        // Sorted by name; a flag is loaded where a drawable "a" + id exists (United States, id 1), and the
        // layout's placeholder stays where none does (Canada, id 5).
        val flags = { countries.eachRow { it.texts().single() to it.findViewById<ImageView>(R.id.imFlag).drawable?.javaClass?.simpleName } }
        // The 200 ms clock step gives image loading time to finish. Alphabetical order puts United
        // States fifth, at index 4, after the four countries checked next.
        await(clockStepMs = 200) { flags()[4] == "United States" to "PicassoDrawable" }
        assertEquals(listOf("Canada", "Germany", "India", "United Kingdom"), flags().take(4).map { it.first })
        // Canada, at index 0, keeps the layout's placeholder instead of a loaded image.
        assertNotEquals("PicassoDrawable", flags()[0].second)

        countries.rowWith("Germany").performClick()
        await { shown() is FakeAddressDetailsFragment }
        val rows = addressRows()
        // Opening a country requests the path ending in /-11, while regeneration below requests
        // paths ending in a city name.
        assertTrue(server.requests().contains("GET /api/v1/fake_address/germany/-11"))
        assertEquals("Fake address for Germany", title())
        assertEquals("Lukas Brandt", rows["Name"])
        assertEquals("Torstrasse 112 Berlin Berlin 10119", rows["Full Address"])
        // The twelve labelled rows in the order they are read here, each mapped to its expected
        // value.
        assertEquals(listOf("Torstrasse 112", "Berlin", "Berlin", "10119", "030 5550 1842", "Germany", "52.52911", "13.40152",
            "Male", "1987-07-19", "lukas.brandt@example.com", "85 kg"),
            listOf("Street", "City/Town", "State/Province/Region", "Zip/Postal Code", "Phone Number", "Country", "Latitude",
                "Longitude", "Gender", "Date of Birth", "Email-address", "Weight").map { rows[it] })
    }

    @Test
    fun regenerateShowsAnotherAddress() {
        openCountry("Germany")
        view(R.id.btn_regenerate).performClick()
        // Each regenerate loads a different person: first Sophie Hartmann through the Berlin path,
        // then Felix Wagner through Munich. The title stays the same.
        await { addressRows()["Name"] == "Sophie Hartmann" }
        assertTrue(server.requests().contains("GET /api/v1/fake_address/germany/Berlin"))
        view(R.id.btn_regenerate).performClick()
        await { addressRows()["Name"] == "Felix Wagner" }
        assertTrue(server.requests().contains("GET /api/v1/fake_address/germany/Munich"))
        assertEquals("Fake address for Germany", title())
    }

    @Test
    fun copyPutsARowValueOnTheClipboard() {
        openCountry("India").rowWith("Email-address").findViewById<View>(R.id.iv_copy).performClick()
        // Tapping the copy icon on the Email-address row puts that row's value on the clipboard
        // and shows a toast.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("ananya.kulkarni@example.com", clip.getItemAt(0).text.toString())
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serverErrorsShowTheErrorAndRetry() {
        server.setFailing(true)
        val countries = openCountries(loaded = false)
        var dialog: AlertDialog? = null
        // The dialog is captured so its Retry button can be pressed and so the second screen's
        // dialog can be told apart from it later.
        await { dialog = ShadowDialog.getLatestDialog() as AlertDialog?; dialog?.isShowing == true }
        // Along with the dialog, the inline Retry button and error text are visible.
        assertTrue(view(R.id.btnRetry).isShown && view(R.id.tv_error).isShown)
        server.setFailing(false)
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Retrying from the dialog, with the server healthy, fills the list with five countries.
        await { countries.isShown && countries.adapter!!.itemCount == 5 }

        // The address screen: error, then its own Retry button.
        server.setFailing(true)
        countries.rowWith("Canada").performClick()
        // Waits for a new showing dialog, not the one from the list screen.
        await { shown() is FakeAddressDetailsFragment && (ShadowDialog.getLatestDialog() as AlertDialog?)?.let { it != dialog && it.isShowing } == true }
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(view(R.id.tv_error).isShown)
        server.setFailing(false)
        view(R.id.btnRetry).performClick()
        // The inline Retry on the address screen reloads Canada's address. The check runs without
        // waiting, straight after the click.
        assertEquals("Chloe Tremblay", addressRows()["Name"])
    }
}
