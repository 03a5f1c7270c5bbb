package com.melteno.country_zipcode

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * What the Android host does at process start and Robolectric leaves out: it creates the content
 * providers of the merged manifest (Firebase, Picasso, Mobile Ads, AndroidX Startup).
 */
fun startManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/** Points the app's base-URL settings at the stand-in server whose root is [baseUrl] (StubServer.baseUrl()). */
fun pointSettingsAt(baseUrl: String) {
    System.setProperty("country_zipcode.zip_api", baseUrl + "app_api/")
    System.setProperty("country_zipcode.fake_address_api", baseUrl + "api/v1/")
    System.setProperty("country_zipcode.census_api", baseUrl + "MapServer/2/query")
}

/**
 * Runs the main looper until [done] holds; background work (network, IO) goes on meanwhile. Each round moves the
 * paused clock on by [clockStepMs], for background work that waits on it: Picasso hands decoded images on in
 * batches after 200 ms.
 */
fun idleUntil(timeoutMs: Long = 10_000, clockStepMs: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        if (clockStepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** Lays the list out as a tall screen would and gives its row views. */
fun children(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, rv.measuredHeight)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

/** The host's geocoder: every Geocoder the app creates answers with [addresses] (Robolectric's keeps them per instance). */
@Implements(Geocoder::class)
class HostGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

    companion object {
        @JvmStatic var addresses: List<Address> = emptyList()
        @JvmStatic @Implementation fun isPresent() = true
    }
}
