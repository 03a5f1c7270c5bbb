package com.melteno.country_zipcode

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.fragments.home.adapter.HomeAdapter
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric

/** MainActivity against the stand-in server, and what a user sees and taps on its screens. */
abstract class MainScreens {
    // Kotlin resolves a default-package class in expressions but not as a written type, so the type is inferred.
    protected val server = StubServer.start(0)
    protected lateinit var activity: MainActivity

    @Before
    fun start() {
        pointSettingsAt(server.baseUrl())
        startManifestProviders()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /** Waits generously: the first test of a run also loads Robolectric's classes. */
    protected fun await(clockStepMs: Long = 0, done: () -> Boolean) = idleUntil(30_000, clockStepMs, done)

    protected fun shown(): Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    protected fun view(id: Int): View = shown().requireView().findViewById(id)

    protected fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    /** The row at [pos], scrolled into view; read it at once, as scrolling recycles rows. */
    protected fun RecyclerView.row(pos: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        await { holder = findViewHolderForAdapterPosition(pos); if (holder == null) scrollToPosition(pos); holder != null }
        return holder!!.itemView
    }

    protected fun <T> RecyclerView.eachRow(read: (View) -> T) = (0 until adapter!!.itemCount).map { read(row(it)) }

    protected fun RecyclerView.rowWith(text: String) = row((0 until adapter!!.itemCount).first { text in row(it).texts() })

    protected fun loaded(id: Int) = (view(id) as RecyclerView).also { await { it.isShown && it.adapter!!.itemCount > 0 } }

    /** Taps the home card of [item]; the recents row may arrive meanwhile and shift the cards, so look again each time. */
    protected fun tapHomeCard(item: HomeItems) {
        val home = loaded(R.id.rv_home)
        var card: View? = null
        await {
            val all = home.adapter as ConcatAdapter
            val at = (0 until all.itemCount).firstOrNull {
                all.getWrappedAdapterAndPosition(it).let { p -> (p.first as? HomeAdapter)?.currentList?.get(p.second)?.homeItems == item }
            }
            card = at?.let { home.findViewHolderForAdapterPosition(it)?.itemView }
            if (at != null && card == null) home.scrollToPosition(at)
            card != null
        }
        card!!.performClick()
    }

    /** The overflow menu as the toolbar holds it, after the screen's fragments have had their say. */
    protected fun overflow() = activity.findViewById<Toolbar>(R.id.toolbar).menu
}
