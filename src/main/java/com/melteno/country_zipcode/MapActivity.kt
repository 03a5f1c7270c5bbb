/*
 * Shows either a saved coordinate or a ZIP code's Census boundary on a map page hosted in a
 * WebView, with the mode chosen by the launching intent's extras. onCreate validates the extras
 * and builds the header and the WebView. In ZIP mode it also starts loadBoundary, which reads
 * cached GeoJSON or fetches it on a background thread and posts the outcome to the UI thread.
 * render pushes the point or the stored GeoJSON into the page, but only after onPageFinished sets
 * ready, so whichever of page load and fetch finishes last triggers the drawing. requestId ties
 * each background result to the latest request.
 */
package com.melteno.country_zipcode

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import org.json.JSONObject

class MapActivity : ComponentActivity() {
    /**
     * Exactly five digits in ZIP mode; in point mode it may be empty, because only the coordinate
     * extras are checked.
     */
    private lateinit var zip: String
    private var pointMode = false
    /**
     * NaN defaults make a missing extra fail the isFinite check in onCreate.
     */
    private var pointLatitude = Double.NaN
    private var pointLongitude = Double.NaN
    private lateinit var web: WebView; private lateinit var status: TextView; private lateinit var retry: Button
    /**
     * One thread runs boundary loads in submission order, so two loads never fetch in parallel.
     */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Incremented by each loadBoundary call and again in onDestroy; a background result is applied
     * only if its captured id still equals this value.
     */
    private var requestId = 0
    /**
     * Latest boundary GeoJSON text, kept so render can redraw it later; null until a load
     * succeeds.
     */
    private var json: String? = null
    /**
     * Set by onPageFinished; render returns early until then.
     */
    var ready: Boolean = false
    /**
     * Connection of the fetch in flight, so onDestroy can disconnect it.
     */
    private var activeConnection: HttpURLConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zip = intent.getStringExtra("zip").orEmpty()
        pointMode = intent.getStringExtra("mode") == "point"
        pointLatitude = intent.getDoubleExtra("lat", Double.NaN)
        pointLongitude = intent.getDoubleExtra("lon", Double.NaN)
        // Reject malformed extras before building the UI.
        if (pointMode) {
            // Example: a latitude of 91.0, or a missing one (NaN), closes the activity before any
            // view is built.
            if (!(pointLatitude.isFinite() && pointLongitude.isFinite()) ||
                pointLatitude !in -90.0..90.0 || pointLongitude !in -180.0..180.0) {
                finish()
                return
            }
        } else if (!zip.matches(Regex("\\d{5}"))) {
            finish()
            return
        }
        val root = column(this).apply { setBackgroundColor(com.melteno.country_zipcode.background) }
        val drawer = AppDrawer(this, root)
        setContentView(drawer.host)
        insets(this, drawer.host)
        root.addFull(drawerHeader(this, "countryzipcode") { drawer.open() })
        val top = column(this).apply { setPadding(dp(this@MapActivity,20),dp(this@MapActivity,10),dp(this@MapActivity,20),dp(this@MapActivity,12)) }
        top.addFull(button(this, "←  Back") { finish() })
        top.addFull(label(this, if (pointMode) intent.getStringExtra("place").orEmpty() else "ZIP $zip", 28f, blue, true))
        val subtitle = if (pointMode) intent.getStringExtra("address").orEmpty().ifBlank { "Saved coordinates" } else intent.getStringExtra("place").orEmpty()
        top.addFull(label(this, subtitle, 14f, ink, true))
        top.addFull(label(this, if (pointMode) "Saved location • position recorded on this phone" else "Census ZCTA • Approximate ZIP area", 12f, muted))
        status = label(this, if (pointMode) "Pin shows your saved position. Drag or pinch to explore." else "Loading boundary…", 13f, muted)
        top.addFull(status)
        // In point mode this re-sends the same point to the page; in ZIP mode it starts a new load
        // with a new request id.
        retry = button(this, if (pointMode) "Center on saved location" else "Reload boundary") { if (pointMode) render() else loadBoundary() }
        top.addFull(retry)
        root.addFull(top)
        web = WebView(this).apply {
            settings.javaScriptEnabled = true; settings.allowFileAccess = false
            settings.allowContentAccess = false; settings.domStorageEnabled = false; settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW; settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.userAgentString += " USAZipFinder/2.0 (com.melteno.country_zipcode; support@app.example)"
        }
        // Load map application assets through a fixed HTTPS origin on Android's
        // WebView asset-loader host (not a client-controlled remote website).
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this))
            .build()
        web.webViewClient = object : WebViewClient() {
            // Asset paths are served from the app's assets, HTTPS requests to the OpenStreetMap
            // tile host go to the network, and every other request gets a 403 response.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                assetLoader.shouldInterceptRequest(request.url)?.let { return it }
                if (request.url.scheme == "https" && request.url.host == "tile.openstreetmap.org") return null
                return WebResourceResponse("text/plain", "UTF-8", 403, "Blocked", emptyMap(), "Blocked".byteInputStream())
            }
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                if (!request.isForMainFrame || request.url.host == "appassets.androidplatform.net") false else {
                    if (request.url.scheme == "https") runCatching { startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                    true
                }
            // If the boundary arrived before the page, this call draws it; otherwise
            // loadBoundary's callback does.
            override fun onPageFinished(view: WebView, url: String) { ready = true; render() }
        }
        // Height 0 with weight 1 gives the WebView all the vertical space left between header and
        // footer.
        root.addView(web, LinearLayout.LayoutParams(-1, 0, 1f))
        root.addFull(label(this, if (pointMode) "Saved on this phone. The circle represents the accuracy reported when this position was captured." else "Source: U.S. Census Bureau. Not a USPS delivery guarantee. Some PO Box and unique ZIP codes have no area boundary.", 12f, muted).apply { setPadding(dp(this@MapActivity,16),dp(this@MapActivity,10),dp(this@MapActivity,16),dp(this@MapActivity,12)) })
        web.loadUrl("https://appassets.androidplatform.net/assets/map.html")
        // The fetch runs alongside the page load; the ready check in render settles which one
        // finishes first.
        if (!pointMode) loadBoundary()
    }

    private fun render() {
        if (!ready) return
        if (pointMode) {
            // Latitude and longitude were checked to be finite in onCreate, which matters because
            // JSONObject.put throws on NaN or infinite doubles.
            val point = JSONObject()
                .put("lat", pointLatitude)
                .put("lon", pointLongitude)
                .put("name", intent.getStringExtra("place").orEmpty())
                .put("accuracy", intent.getDoubleExtra("accuracy", 0.0).let { if (it.isFinite()) it.coerceAtLeast(0.0) else 0.0 })
            web.evaluateJavascript("showPoint($point);", null)
        } else json?.let { web.evaluateJavascript("showBoundary(${JSONObject.quote(it)});", null) }
    }

    private fun loadBoundary() {
        // Disabling Retry keeps the user from starting another load while this one runs.
        val id = ++requestId; retry.isEnabled = false; status.text = "Loading boundary…"
        worker.execute {
            val cacheFile = File(cacheDir, "zcta-$zip.geojson"); var fromCache = false; val result = runCatching {
                // 30 × 86,400,000 ms = 2,592,000,000 ms, or 30 days; a file modified 29 days ago
                // is read instead of fetching.
                if (cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() < 30L * 86_400_000L) {
                    fromCache = true
                    return@runCatching cacheFile.readText()
                }
                // The ZIP is URL-encoded into the where clause, so 90210 gives ZCTA5='90210';
                // outSR=4326 requests latitude/longitude coordinates and f=geojson requests
                // GeoJSON.
                val serviceUrl = System.getProperty("country_zipcode.census_api", "https://tigerweb.geo.census.gov/arcgis/rest/services/TIGERweb/tigerWMS_Current/MapServer/2/query") + "?" +
                    "where=${URLEncoder.encode("ZCTA5='$zip'", "UTF-8")}" +
                    "&outFields=ZCTA5,NAME&returnGeometry=true&outSR=4326&geometryPrecision=5&f=geojson"
                val connection = (URL(serviceUrl).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15_000; readTimeout = 20_000; setRequestProperty("User-Agent", "USAZipFinder/2.0 (com.melteno.country_zipcode)")
                }
                activeConnection = connection
                try {
                    // error throws, runCatching records the failure, and finally still
                    // disconnects.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) error("Boundary service unavailable. Try again.")
                    val body = connection.inputStream.bufferedReader().use { it.readText() }

                    val collection = JSONObject(body)
                    if (collection.has("error") || collection.optString("type") != "FeatureCollection") error("Invalid boundary response. Try again.")
                    if (!collection.has("features")) error("Boundary service returned no features.")
                    // Cache only a response that is structurally usable; keep last-good cache on any later error.
                    val temporary = File(cacheDir, "zcta-$zip.tmp")
                    temporary.writeText(body); temporary.renameTo(cacheFile)
                    body
                } finally {
                    connection.disconnect()
                    activeConnection = null
                }
            }
            runOnUiThread {
                // Results for a destroyed activity or a superseded request are dropped, and Retry
                // stays as it is.
                if (isDestroyed || id != requestId) return@runOnUiThread
                retry.isEnabled = true
                if (result.isSuccess) {
                    val loaded = result.getOrThrow()
                    // A body without a features array counts as zero features instead of failing.
                    val featureCount = runCatching { JSONObject(loaded).getJSONArray("features").length() }.getOrDefault(0)
                    json = loaded
                    render()
                    status.text = if (featureCount == 0) "No Census boundary is available for this ZIP code." else if (fromCache) "Saved boundary • pinch to zoom, drag to explore" else "Boundary loaded • pinch to zoom, drag to explore"
                }
                // On failure json is untouched, so any previously drawn boundary stays on the map.
                if (result.isFailure) status.text = "Could not load boundary. Check internet and tap Reload."
            }
        }
    }

    override fun onPause() { if (::web.isInitialized) web.onPause(); super.onPause() }
    override fun onResume() { super.onResume(); if (::web.isInitialized) web.onResume() }
    /**
     * Bumping requestId makes a pending callback discard its result. The connection is
     * disconnected and the worker shut down. The WebView is destroyed only if it was created,
     * because onCreate returns before assigning web when the extras are rejected.
     */
    override fun onDestroy() { requestId++; activeConnection?.disconnect(); worker.shutdownNow(); if (::web.isInitialized) { web.stopLoading(); web.destroy() }; super.onDestroy() }
}
