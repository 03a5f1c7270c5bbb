/*
 * Shows the device's current position with its reverse-geocoded zipcode and address, lets the user
 * share it or save it under a name, and marks it on a bundled map page. locate() registers a
 * listener tagged with a new ticket, and the first fresh fix is sent to the single worker thread
 * for geocoding; the result is posted back to the main thread. Every state change ends in
 * render(), which updates the labels, buttons and map from the fields fix, address and zip. The
 * ticket, listener and the ready flag coordinate late callbacks, timeouts and the map page
 * loading.
 */
package com.melteno.country_zipcode

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.webkit.WebViewAssetLoader

import java.io.ByteArrayInputStream
import java.util.Locale
import java.util.concurrent.Executors

import kotlin.text.Charsets

import org.json.JSONObject

class MyLocationActivity : ComponentActivity() {
    /**
     * The single-thread worker runs geocoding and saves one at a time off the main thread, and
     * every result returns through the main-looper handler, so the fields are only written on the
     * main thread.
     */
    internal val worker = Executors.newSingleThreadExecutor(); internal val handler = Handler(Looper.getMainLooper())
    private val manager by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    // Each location request gets a new ticket so stale callbacks and timeouts are ignored.
    private var listener: LocationListener? = null; internal var ticket = 0
    /**
     * The ready flag becomes true only after the map page finishes loading; until then render()
     * updates the labels but sends nothing to the WebView.
     */
    internal var fix: Location? = null; internal var address = ""; internal var zip = ""; internal var ready = false
    private val maps = "https://www.google.com/maps/search/?api=1&query="
    private lateinit var web: WebView; private lateinit var zipLabel: TextView; private lateinit var addressLabel: TextView
    private lateinit var status: TextView; private lateinit var save: Button; private lateinit var share: Button
    /**
     * Coordinates are restored only when "lat" was saved, which onSaveInstanceState does only when
     * a fix existed. Address and zip are always restored, defaulting to empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); if (savedInstanceState != null) { if (savedInstanceState.containsKey("lat")) fix = Location("saved").apply { latitude = savedInstanceState.getDouble("lat"); longitude = savedInstanceState.getDouble("lon"); accuracy = savedInstanceState.getFloat("accuracy") }; address = savedInstanceState.getString("address", ""); zip = savedInstanceState.getString("zip", "") }
        val root = column(this); root.setBackgroundColor(background); val drawer = AppDrawer(this, root); setContentView(drawer.host); insets(this, drawer.host)
        root.addFull(drawerHeader(this, "My location") { drawer.open() })
        val scrollView = ScrollView(this)
        // A height of 0 with weight 1 lets the scroll view take all the height left under the
        // drawer header.
        root.addView(scrollView,LinearLayout.LayoutParams(-1,0,1f))
            val body = column(this); body.setPadding(dp(this, 16), dp(this, 6), dp(this, 16), dp(this, 20)); scrollView.addView(body)
        val actions = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        save = button(this, "Save location") { savePlace() }
        share = button(this, "Share location") { sharePlace() }
        actions.addView(save, LinearLayout.LayoutParams(0, -2, 1f).apply { marginEnd = dp(this@MyLocationActivity, 4) })
        actions.addView(share, LinearLayout.LayoutParams(0, -2, 1f).apply { marginStart = dp(this@MyLocationActivity, 4) })
        body.addFull(actions); body.space()
        // Auto-size shrinks the zipcode from 52 sp down to 24 sp in 1 sp steps, so a long postal
        // code stays on one line.
        body.addFull(card(this).apply { addFull(label("Zipcode", 14f, muted, true)); zipLabel = label("—", 52f, ink, true).apply { isSingleLine = true; setAutoSizeTextTypeUniformWithConfiguration(24, 52, 1, TypedValue.COMPLEX_UNIT_SP); setTypeface(Typeface.DEFAULT, Typeface.BOLD) }; addFull(zipLabel) })
        body.addFull(card(this).apply { addFull(label("Address & coordinates", 14f, muted, true)); addressLabel = label("Find your location to see coordinates and address.", 16f); addFull(addressLabel) })
        status = label("Location is optional. Save up to 50 named places on this phone.", 13f, muted); body.addFull(status); body.addFull(button(this, "Find / refresh my location") { locate() })
        web = WebView(this).apply { settings.javaScriptEnabled = true; settings.allowFileAccess = false; settings.allowContentAccess = false; settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE; settings.userAgentString += " countryzipcode/2.2 (com.melteno.country_zipcode; contact@app.example)" }
            // Only bundled assets and map tiles are loaded; every other request is blocked.
            val loader = WebViewAssetLoader.Builder().addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this)).build(); web.webViewClient = object : WebViewClient() { override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? = loader.shouldInterceptRequest(request.url) ?: if (request.url.scheme == "https" && request.url.host == "tile.openstreetmap.org") null else WebResourceResponse("text/plain", "UTF-8", 403, "Blocked", emptyMap(), ByteArrayInputStream("".toByteArray(Charsets.UTF_8))); override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean { if (request.url.host == "appassets.androidplatform.net") return false; if (request.url.scheme == "https") runCatching { startActivity(Intent(Intent.ACTION_VIEW, request.url)) }; return true }; override fun onPageFinished(view: WebView, url: String) { ready = true; render() } }
        // The page is loaded through the asset host so the WebViewAssetLoader above serves it from
        // bundled assets.
        body.addView(web, LinearLayout.LayoutParams(-1, dp(this, 360))); web.loadUrl("https://appassets.androidplatform.net/assets/map.html"); body.addFull(button(this, "Center on my location") { render() })
        // render() runs once so the restored state shows at once. A search starts on its own only
        // on a fresh launch with permission already granted.
        render(); if (savedInstanceState == null && allowed()) locate()
    }
    /**
     * Either coarse or fine permission is enough to try both providers.
     */
    private fun allowed() = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    /**
     * Request code 44 must match the check in onRequestPermissionsResult, which calls locate()
     * again once permission is granted. Bumping the ticket and clearing the fields first
     * invalidates any pending fix, geocode or timeout from an earlier search.
     */
    private fun locate() { if (!allowed()) { requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 44); return }; stop(); val wanted = ++ticket; status.text = "Finding your position…"; fix = null; zip = ""; address = ""; render()
        // Fixes older than 120 seconds by elapsed realtime (120_000_000_000 ns) are skipped, so a
        // cached reading never counts. The first accepted fix stops all updates, and the geocode
        // result is dropped if another search started or the activity was destroyed in the
        // meantime.
        val callback = object : LocationListener { override fun onLocationChanged(next: Location) { if (wanted != ticket || SystemClock.elapsedRealtimeNanos() - next.elapsedRealtimeNanos > 120_000_000_000L) return; stop(); fix = next; status.text = "Position found • accuracy ±${next.accuracy.toInt()} m. Looking up address…"; render(); worker.execute { val found = runCatching { Geocoder(this@MyLocationActivity, Locale.getDefault()).getFromLocation(next.latitude, next.longitude, 1)?.firstOrNull() }.getOrNull(); handler.post { if (isDestroyed || wanted != ticket) return@post; address = found?.getAddressLine(0) ?: ""; zip = found?.postalCode.orEmpty(); status.text = if (found == null) "Address unavailable. You can still save or share these coordinates." else "Approximate address • accuracy ±${next.accuracy.toInt()} m. Verify before mailing."; render() } } } ; override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}; override fun onProviderEnabled(provider: String) {}; override fun onProviderDisabled(provider: String) {} }
        // The request is written before the OR so every enabled GPS or network provider is always
        // registered. With started first, short-circuiting would skip the rest after one success.
        listener = callback; var started = false; manager.getProviders(true).filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }.forEach { provider -> started = runCatching { manager.requestLocationUpdates(provider, 1_000L, 0f, callback, Looper.getMainLooper()) }.isSuccess || started }
        // The 30-second timeout fires only while this search's listener is still set. A fix
        // already clears it through stop(), so a late timeout does nothing.
        if (!started) { stop(); status.text = "Enable device location and try again." }; handler.postDelayed({ if (wanted == ticket && listener != null) { stop(); status.text = "Location timed out. Try again outdoors." } }, 30_000L)
    }
    /**
     * This can be called any number of times: with no listener it does nothing, and failures while
     * removing updates are ignored.
     */
    internal fun stop() { listener?.let { runCatching { manager.removeUpdates(it) } }; listener = null }
    /**
     * The coordinates are formatted with Locale.US, so a latitude of 48.8584 shows as "48.858400"
     * with a dot decimal on any device locale. The point is passed to the page as a JSON literal,
     * for example showPoint({"lat":48.8584,...}).
     */
    internal fun render() { save.isEnabled = fix != null; share.isEnabled = fix != null; zipLabel.text = zip.ifBlank { "—" }; val current = fix; addressLabel.text = if (current == null) "Find your location to see coordinates and address." else "%.6f, %.6f\n\n%s".format(Locale.US, current.latitude, current.longitude, address.ifBlank { "Address unavailable" }); if (ready && fix == null) web.evaluateJavascript("clearPoint();", null); if (ready && current != null) web.evaluateJavascript("showPoint(${JSONObject().put("lat", current.latitude).put("lon", current.longitude).put("accuracy", current.accuracy).put("name", "My location")});", null) }
    /**
     * The shared text has a title line, the address or the word "Coordinates", the raw
     * coordinates, and a map search link built from the same latitude and longitude.
     */
    private fun sharePlace() { val place = fix ?: return; startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, "My location\n${address.ifBlank { "Coordinates" }}\n${place.latitude}, ${place.longitude}\n$maps${place.latitude},${place.longitude}") }, "Share location")) }
    /**
     * Address and zip are captured now, so a refresh while the dialog is open does not change what
     * gets saved. The Save click handler is replaced in the show listener so the dialog stays open
     * when validation or saving fails.
     */
    private fun savePlace() { val current = fix ?: return; val savedAddress = address; val savedZip = zip; val input = EditText(this).apply { hint = "Home, office, favorite place…"; filters = arrayOf(android.text.InputFilter.LengthFilter(60)); isSingleLine = true }; val dialog = AlertDialog.Builder(this).setTitle("Name this location").setView(input).setPositiveButton("Save", null).setNegativeButton("Cancel", null).create(); dialog.setOnShowListener { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        // Save is disabled while the write runs so repeated taps cannot start duplicate saves.
        val name = input.text.toString().trim(); if (name.isBlank()) { input.error = "Enter a name"; return@setOnClickListener }; dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false; worker.execute {
            // use closes SavedPlaces whether save succeeds or throws, and runCatching keeps any
            // exception as the result.
            val result = runCatching { SavedPlaces(this).use { it.save(name, current.latitude, current.longitude, savedAddress, savedZip, current.accuracy) } }
            handler.post { if (isDestroyed) return@post
                // On failure the button is enabled again and the exception message, or a fallback
                // text, is shown on the name field.
                result.onSuccess { dialog.dismiss(); Toast.makeText(this, "Location saved", Toast.LENGTH_SHORT).show() }.onFailure { dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true; input.error = it.message ?: "Could not save location" }
            }
        }
    } }; dialog.show() }
    /**
     * If permission is granted, locate() starts the search; otherwise the status explains where to
     * enable it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) { super.onRequestPermissionsResult(requestCode, permissions, grantResults); if (requestCode == 44) if (allowed()) locate() else status.text = "Location permission is needed to find your position. You can enable it in Android app settings." }
    /**
     * The fix is stored as plain numbers, so provider and timestamp are lost. Restored fixes are
     * rebuilt under the provider name "saved".
     */
    override fun onSaveInstanceState(outState: Bundle) { fix?.let { outState.putDouble("lat", it.latitude); outState.putDouble("lon", it.longitude); outState.putFloat("accuracy", it.accuracy) }; outState.putString("address", address); outState.putString("zip", zip); super.onSaveInstanceState(outState) }
    /**
     * Updates stop when the activity is hidden. The ticket is unchanged, so a geocode already
     * running still fills in its result.
     */
    override fun onStop() { stop(); if (fix == null) status.text = "Tap Find / refresh my location to try again."; super.onStop() }
    override fun onPause() { web.onPause(); super.onPause() }
    /**
     * The isInitialized check guards the case where web was never assigned.
     */
    override fun onResume() { super.onResume(); if (::web.isInitialized) web.onResume() }
    /**
     * Bumping the ticket, removing queued callbacks and shutting down the worker keep any late
     * geocode, save result or timeout from touching destroyed views.
     */
    override fun onDestroy() { ticket++; stop(); handler.removeCallbacksAndMessages(null); worker.shutdownNow(); web.destroy(); super.onDestroy() }
}
