/*
 * Lists the places saved on this phone and records the current position as a new named place.
 * Reads and writes to the store run on a single worker thread. Their results are posted back to
 * the main thread, where show() rebuilds the whole screen. A capture flows through a permission
 * check, a location request, the first fresh fix, and an optional geocoder lookup, then ends in
 * nameDialog, which saves the place. The ticket counter and the busy flag together make every
 * timer and callback from an older or cancelled capture do nothing.
 */
package com.melteno.country_zipcode

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

class LocationsActivity : ComponentActivity() {
    /**
     * Being single-threaded, this executor runs store reads and writes in the order they were
     * submitted, so store.close() queued in onDestroy runs after any pending save.
     */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Geocoder lookups run on their own thread, so a slow lookup never delays store work;
     * onDestroy drops this executor with shutdownNow.
     */
    val geoWorker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private lateinit var store: SavedPlaces
    private lateinit var root: LinearLayout
    private lateinit var drawer: AppDrawer
    /**
     * This is the status line under the title; every state change sets it and then calls show() to
     * display it.
     */
    private var message = "Name a place, keep it on your phone, and return anytime."

    // State of the current location capture
    private var busy = false
    /**
     * Each capture takes id = ++ticket, and finishing, cancelling or destroying bumps it again.
     * Example: a capture gets id 3 and finishCapture raises ticket to 4, so the 6 s fallback and
     * the 30 s timeout posted with id 3 both return without effect.
     */
    var ticket = 0
    private var listener: LocationListener? = null
    /**
     * lastFix and the resolved address and zip are read by nameDialog; the address strings stay
     * empty when the geocoder returns nothing or fails.
     */
    var lastFix: Location? = null
    var resolvedAddress = ""
    var resolvedZip = ""
    val manager: LocationManager by lazy {
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Registered at construction, as the activity result API requires; capture starts if either
     * fine or coarse location is granted.
     */
    private val permission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        if (result.values.any { it }) capture()
        else {
            // The saved list still renders, and the dialog sends the user to this app's system
            // settings page.
            message = "Location permission was not granted. Your saved places remain available."
            show()
            AlertDialog.Builder(this)
                .setTitle("Location permission")
                .setMessage("To save your current position, enable Location in App settings.")
                .setPositiveButton("Settings") {_, _ ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
                }
                .setNegativeButton("Cancel", null).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = SavedPlaces(applicationContext)
        root = column(this).apply { setBackgroundColor(com.melteno.country_zipcode.background) }
        drawer = AppDrawer(this, root)
        setContentView(drawer.host); insets(drawer.host)
        root.addFull(drawerHeader("Saved locations") {drawer.open()})
        show()
    }

    /**
     * Reads the list off the main thread, then discards and rebuilds every view on the main
     * thread, skipping the rebuild if the activity is finishing or destroyed.
     */
    private fun show(): Unit = worker.execute {
        // A failed read becomes a failure result, which is shown as a message instead of throwing
        // on the worker.
        val places = runCatching { store.all() }
        main.post {
            if (isDestroyed || isFinishing) return@post
            root.removeAllViews()
            val content = ScrollView(this)
            val page = column(this).apply {
                setPadding(dp(22), dp(16), dp(22), dp(24))
            }
            content.addView(page)
            root.addView(content, LinearLayout.LayoutParams(-1, -1))
            page.addFull(drawerHeader("Saved locations") {drawer.open()})
            page.addFull(label("Saved locations", 28f, ink, true))
            page.addFull(label(message, 14f, muted))
            space(page)
            places.onSuccess { items ->
                page.addFull(card().apply {
                    // 50 is the place limit; the save button below is disabled at that count and
                    // while a capture is running.
                    addFull(label("${items.size} / 50 saved", 14f, blue, true))
                    addFull(label("Keep a place close", 22f, ink, true))
                    addFull(label(
                        "Save your current position with a name, like Home, Office or Parking.",
                        14f,
                        muted,
                    ))
                    addFull(button(
                        if (busy) "Finding your location…" else "＋  Save current location",
                    ) { startSave() }.apply { isEnabled = !busy && items.size < 50 })
                    // The limit note appears only when the count equals 50 exactly.
                    if (items.size == 50) addFull(label(
                        "Limit reached. Delete a place below to save another.",
                        13f,
                        muted,
                    ))
                })
                if (items.isEmpty()) page.addFull(label(
                    "No saved places yet. Your first location will appear here.",
                    16f,
                    muted,
                ))
                items.forEach { place ->
                    page.addFull(card().apply {
                        addFull(label(place.name, 21f, ink, true))
                        // An empty address, such as one from a failed geocoder lookup, is shown as
                        // "Address unavailable".
                        addFull(label(place.address.ifBlank { "Address unavailable" }, 14f, muted))
                        // Locale.US keeps the decimal point a dot; for example, 48.858370,
                        // 2.294481 with accuracy 12.4 renders as "48.85837, 2.29448  •  ±12 m".
                        addFull(label(
                            String.format(
                                Locale.US,
                                "%.5f, %.5f  •  ±%.0f m",
                                place.latitude,
                                place.longitude,
                                place.accuracy,
                            ),
                            12f,
                            muted,
                        ))
                        addFull(label(
                            "Saved ${
                                DateFormat.getDateTimeInstance(
                                    DateFormat.MEDIUM,
                                    DateFormat.SHORT,
                                ).format(Date(place.savedAt))
                            }",
                            12f,
                            muted,
                        ))
                        // Tapping the card and pressing its map button open the same map view.
                        setOnClickListener { open(place) }
                        addFull(button("View saved location on map  →") { open(place) })
                        val actions = LinearLayout(this@LocationsActivity)
                        actions.addView(button("Rename") { nameDialog(place) }, LinearLayout.LayoutParams(0,
                            -2,
                            1f))
                        actions.addView(button("Delete") {
                            AlertDialog.Builder(this@LocationsActivity)
                                .setTitle("Delete ${place.name}?")
                                .setMessage("This saved location will be removed from this phone.")
                                .setPositiveButton("Delete") {_, _ -> mutate { store.delete(place.id) } }
                                .setNegativeButton("Cancel", null).show()
                        }, LinearLayout.LayoutParams(0, -2, 1f))
                        addFull(actions)
                    })
                }
                page.addFull(label(
                    "Stored only on this phone. Uninstalling the app clears saved places. Map tiles require internet.",
                    12f,
                    muted,
                ))
            }.onFailure {
                page.addFull(label("Could not read saved locations. Please reopen this page."))
            }
        }
    }

    /**
     * Runs a store change on the worker, shows a toast with the error message if it threw, and
     * re-renders in both cases.
     */
    private fun mutate(action: () -> Unit) = worker.execute {
        val result = runCatching(action)
        main.post {
            if (isDestroyed) return@post
            result.exceptionOrNull()?.let {
                Toast.makeText(this, it.message ?: "Could not save change", Toast.LENGTH_LONG).show()
            }
            show()
        }
    }

    /**
     * Opens the map in "point" mode; accuracy is a Float on SavedPlace and is widened to Double
     * for the extra.
     */
    private fun open(p: SavedPlace) = startActivity(Intent(this, MapActivity::class.java)
        .putExtra("mode", "point")
        .putExtra("lat", p.latitude)
        .putExtra("lon", p.longitude)
        .putExtra("accuracy", p.accuracy.toDouble())
        .putExtra("place", p.name)
        .putExtra("address", p.address))

    // ── Location capture ──────────────────────────────────────────────────

    private fun startSave() {
        // Either permission is enough to continue; coarse alone yields an approximate position.
        val granted = checkSelfPermission(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED ||
            checkSelfPermission(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        if (!granted) AlertDialog.Builder(this)
            .setTitle("Save your current location")
            .setMessage(
                "Allow location to capture this spot. You choose its name before saving it on this phone.",
            )
            .setPositiveButton("Continue") {_, _ ->
                permission.launch(arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                ))
            }
            .setNegativeButton("Cancel", null).show()
        else capture()
    }

    private fun capture() {
        // The busy check stops repeated taps from registering a second listener.
        if (busy) return
        // getProviders(true) returns only enabled providers; the filter keeps GPS and network and
        // drops any other provider.
        val providers = manager.getProviders(true).filter {
            it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER
        }
        if (providers.isEmpty()) {
            AlertDialog.Builder(this)
                .setMessage("Turn on device location to save this spot.")
                .setPositiveButton("Location settings") {_, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }.setNegativeButton("Cancel", null).show()
            return
        }
        busy = true
        // Clears the previous capture so that nameDialog cannot reuse an old fix.
        lastFix = null; resolvedAddress = ""; resolvedZip = ""
        message = "Getting a fresh position…"; show()
        val id = ++ticket
        listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Ignore stale cached readings. The user pressed "now".
                val age = SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
                // A null listener means a fix was already accepted, so later callbacks from the
                // other provider are ignored.
                if (!busy || id != ticket || listener == null || age > 120_000_000_000L) return
                listener?.let {manager.removeUpdates(it) }
                listener = null
                lastFix = location
                // Finish after a short wait even without an address; an earlier geocoder result
                // finishes the capture first.
                main.postDelayed({ finishCapture(id, location, null)}, 6_000)
                // getFromLocation blocks, so it runs on geoWorker; any exception or empty result
                // leaves the address null.
                geoWorker.execute {
                    val address = runCatching {
                        Geocoder(this@LocationsActivity, Locale.US).getFromLocation(
                            location.latitude,
                            location.longitude,
                            1,
                        )?.firstOrNull()
                    }.getOrNull()
                    main.post { finishCapture(id, location, address) }
                }
            }

            private fun finishCapture(
                id: Int,
                location: Location,
                address: Address?,
            ) {
                if (isDestroyed || id != ticket || !busy) return
                // Bumping ticket here also turns off the 30 s timeout and the remaining fallback
                // or geocoder post.
                ticket++
                busy = false
                resolvedAddress = address?.getAddressLine(0).orEmpty()
                resolvedZip = address?.postalCode.orEmpty()
                message = "Location ready. Accuracy ±${location.accuracy.toInt()} m."
                show()
                // A null argument asks nameDialog to name a new place from lastFix.
                nameDialog(null)
            }

            override fun onProviderEnabled(provider: String) {}
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderDisabled(provider: String) {}
        }
        // Requests 1 s updates with no minimum distance from each provider on the main looper; if
        // every request throws, the capture is cancelled at once.
        var requested = false
        providers.forEach {p ->
            val ok = runCatching {
                manager.requestLocationUpdates(p, 1_000, 0f, listener!!, Looper.getMainLooper())
            }.isSuccess
            if (ok) requested = true
        }
        if (!requested) return cancelCapture("Could not access location. Check permissions.")
        // This 30 s timeout cancels only if this same capture is still waiting for a fix (a null
        // listener means one was accepted).
        main.postDelayed({
            if (busy && id == ticket && listener != null) cancelCapture(
                "Location timed out. Try outdoors, then save again.")
        }, 30_000)
    }

    /**
     * Handles both cases: a null existing saves a new place from lastFix, and a non-null existing
     * renames that place.
     */
    private fun nameDialog(existing: SavedPlace?) {
        // The fix is copied when the dialog opens, so a later capture that clears lastFix does not
        // change what this dialog saves.
        val fix = lastFix
        if (existing == null && fix == null) return
        val input = EditText(this).apply {
            hint = "Example: Home"
            isSingleLine = true
            filters = arrayOf(InputFilter.LengthFilter(60))
            setText(existing?.name.orEmpty())
            setPadding(dp(24), dp(14), dp(24), dp(14))
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(if (existing == null) "Name this location" else "Rename location")
            .setView(input).setNegativeButton("Cancel", null)
            .setPositiveButton("Save", null).create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val typedName = input.text.toString().trim()
                if (typedName.isEmpty()) {
                    input.error = "Please enter a name"
                } else {
                    // Disabling the button while the worker writes prevents a double save.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                    worker.execute {
                        val result = runCatching {
                            if (existing == null) store.save(
                                typedName,
                                fix!!.latitude,
                                fix.longitude,
                                resolvedAddress,
                                resolvedZip,
                                fix.accuracy,
                            ) else store.rename(existing.id, typedName)
                        }
                        main.post {
                            if (isDestroyed) return@post
                            result.onSuccess {
                                dialog.dismiss(); message = "Saved on this phone."; show()
                            }.onFailure {
                                // The error appears on the input field, and the button is
                                // re-enabled so the user can retry.
                                input.error = it.message ?: "Could not save"
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                            }
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Bumps ticket so that pending timers and the geocoder result are ignored, stops location
     * updates while ignoring any error from the manager, and clears busy.
     */
    private fun cancelCapture(reason: String) {
        ticket++
        listener?.let {runCatching {manager.removeUpdates(it) } }
        listener = null
        busy = false; message = reason
        if (!isDestroyed) show()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling when the screen is no longer visible keeps location updates from running in
        // the background.
        if (busy) cancelCapture("Location paused. Tap Save current location to try again.")
    }

    override fun onDestroy() {
        ticket++
        listener?.let {runCatching { manager.removeUpdates(it)} }
        // Drops the timeouts, fallbacks and pending renders queued on the main handler.
        main.removeCallbacksAndMessages(null)
        // The close is queued behind any pending store work; shutdown then lets queued tasks
        // finish but accepts no new ones.
        worker.execute { store.close() }
        worker.shutdown()
        geoWorker.shutdownNow()
        super.onDestroy()
    }
}
