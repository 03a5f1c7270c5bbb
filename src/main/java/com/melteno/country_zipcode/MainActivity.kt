/*
 * Hosts the app's main screen and rebuilds a root column in code as either a home page or an
 * offline ZIP search page, with a navigation drawer wrapped around it. Search text is debounced on
 * the main handler, run against ZipRepository on a single database thread, and posted back only
 * while its generation token is still current. Location lookup listens to the enabled GPS and
 * network providers, takes the first fresh fix and reverse-geocodes it on a second thread. The
 * result is written to the zip, address and note fields that showHome renders. A locationId ticket
 * and the locating flag let timeouts, stops and late callbacks discard stale work, and page, query
 * and location text survive recreation through the saved-state bundle.
 */
package com.melteno.country_zipcode

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale
import java.util.concurrent.Executors

class MainActivity : ComponentActivity() {
    private lateinit var repo: ZipRepository
    private lateinit var root: LinearLayout
    private lateinit var drawer: AppDrawer
    /**
     * Because this has a single thread, searches and the final repo.close run strictly in the
     * order they were submitted.
     */
    private val dbWorker = Executors.newSingleThreadExecutor()
    /**
     * Geocoder lookups block, so they run here instead of on the main thread.
     */
    private val geoWorker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Holds the search Runnable that is waiting for its delay, so the next keystroke can cancel it
     * before it reaches the database thread.
     */
    private var debounce: Runnable? = null
    /**
     * Increased on every search update, on back navigation from search and in onDestroy. A search
     * result whose captured token no longer matches is dropped.
     */
    private var generation = 0
    /**
     * Either "home" or "search". Async results check it before redrawing, so they never rebuild a
     * screen the user has left.
     */
    private var page = "home"
    private var query = ""
    /**
     * "—" marks the no-result state. showHome labels its button "Find my ZIP code" while this
     * value is present.
     */
    private var locatedZip = "—"
    private var locatedAddress = "Use your location to find your Zipcode and address."
    private var locationNote = "Location stays optional. Search USA ZIP codes anytime."
    /**
     * Set true only after geocoding to a US country or territory code. Together with a five-digit
     * zip, it enables the boundary map button.
     */
    private var isUs = false
    /**
     * True from startLocation until success or failLocation. It disables the hero button and makes
     * requestLocation return early.
     */
    private var locating = false
    /**
     * The active listener. It is cleared once a fix is accepted or the attempt fails, and the
     * callback returns early once it is null.
     */
    private var listener: LocationListener? = null
    /**
     * Each attempt captures ++locationId as its ticket. Success, failure and destroy all increase
     * it again, so older fixes, geocode results and timeouts see a mismatch and do nothing.
     */
    private var locationId = 0
    private val manager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repo = ZipRepository(applicationContext)
        // The keys read here match those written in onSaveInstanceState. A missing key falls back
        // to the initial field value.
        savedInstanceState?.let {
            page = it.getString("page", "home")
            query = it.getString("query", "")
            locatedZip = it.getString("zip", "—")
            locatedAddress = it.getString("address", locatedAddress)
            locationNote = it.getString("note", locationNote)
            isUs = it.getBoolean("us")
        }
        root = column(this).also { it.setBackgroundColor(background) }
        // The drawer wraps root, and drawer.host becomes the content view, so the screens only
        // ever replace root's children.
        drawer = AppDrawer(this, root)
        setContentView(drawer.host); insets(this, drawer.host)
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back closes an open drawer first. From search it returns home and increases
                    // generation, so a search still in flight cannot redraw. Only on home does it
                    // finish.
                    if (drawer.host.isDrawerOpen(Gravity.LEFT)) drawer.host.closeDrawers()
                    else if (page != "home") { page = "home"; generation += 1; showHome() }
                    else finish()
                }
            },
        )
        // A "screen" intent extra overrides the restored page. Only the value "search" picks the
        // search screen; any other value shows home.
        page = intent.getStringExtra("screen") ?: page
        if (page == "search") showSearch() else showHome()
        // Creating a channel whose id already exists does not add a second one, so this call is
        // repeated on every create.
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(
                "countryzipcode_messages",
                "App notifications",
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        FirebaseMessaging.getInstance().subscribeToTopic("countryzipcode")
        // onNewIntent passes later intents to NotificationStore the same way.
        NotificationStore.captureIntent(this, intent)
        // Either a coarse or a fine grant is enough to count as permission.
        val granted = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // On a fresh launch with permission already granted, locate automatically once the screen is resumed.
        if (savedInstanceState == null && page == "home" && granted &&
            manager.getProviders(true).any { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
        ) {
            // The 150 ms post can run after the activity has finished, left home or paused, so
            // those states are checked again before locating.
            main.postDelayed({
                if (!isDestroyed && !isFinishing && page == "home" &&
                    lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) startLocation()
            }, 150)
        }
    }

    /**
     * Clears root and builds a padded scrolling column headed by the title and subtitle, then
     * returns that column for the caller to fill.
     */
    private fun body(title: String, subtitle: String): LinearLayout {
        root.removeAllViews()
        val scroll = ScrollView(this).apply { isFillViewport = true }
        val content = column(this).apply {
            setPadding(dp(22), dp(18), dp(22), dp(24))
        }
        scroll.addView(content); root.addView(scroll, LinearLayout.LayoutParams(-1, -1))
        content.addFull(label(title, 26f, ink, true))
        content.addFull(label(subtitle, 14f, muted))
        content.space(22)
        return content
    }

    /**
     * Rebuilds the whole home tree from the current fields. Location progress, success and failure
     * appear by calling this again rather than by updating views in place.
     */
    private fun showHome() {
        page = "home"
        root.removeAllViews()
        val scroll = ScrollView(this).apply {
            isFillViewport = true
            isVerticalScrollBarEnabled = false
        }
        root.addView(scroll, LinearLayout.LayoutParams(-1, -1))
        val content = column(this).apply { setPadding(dp(16), dp(12), dp(16), dp(24)) }
        scroll.addView(content)

        val brand = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        brand.addView(TextView(this).apply {
            text = "☰"
            textSize = 28f
            setTextColor(ink)
            gravity = Gravity.CENTER
            contentDescription = "Open navigation menu"
            setOnClickListener { navigationMenu() }
        }, LinearLayout.LayoutParams(dp(48), dp(52)))
        brand.addView(
            brandLogo(),
            LinearLayout.LayoutParams(dp(48), dp(50)),
        )
        val wordmark = column(this).apply { setPadding(dp(10), 0, 0, 0) }
        wordmark.addFull(label("countryzipcode", 20f, ink, true).apply {
            isSingleLine = true
            setAutoSizeTextTypeUniformWithConfiguration(12, 20, 1, TypedValue.COMPLEX_UNIT_SP)
        })
        wordmark.addFull(label("Find places. Keep memories.", 11f, muted))
        brand.addView(wordmark, LinearLayout.LayoutParams(0, -2, 1f))
        content.addFull(brand)

        content.space(16)
        content.addFull(label("A little closer to anywhere.", 13f, muted))
        content.space(8)
        val hero = card().apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(Color.rgb(32, 95, 160), Color.rgb(35, 51, 87)),
            ).apply { cornerRadius = dp(26).toFloat() }
        }
        hero.addFull(label("YOUR CURRENT ZIPCODE", 11f, Color.rgb(189, 229, 250), true))
        // Auto-sizing shrinks the zip from 58 sp down to 24 sp, so longer postal codes or
        // "Unavailable" stay on one line.
        hero.addFull(label(locatedZip, 58f, Color.WHITE, true).apply {
            isSingleLine = true
            setAutoSizeTextTypeUniformWithConfiguration(24, 58, 1, TypedValue.COMPLEX_UNIT_SP)
        })
        hero.addFull(label("FULL ADDRESS", 10f, Color.rgb(183, 218, 242), true))
        hero.addFull(label(locatedAddress, 16f, Color.WHITE))
        hero.space(6)
        hero.addFull(label(locationNote, 11f, Color.rgb(211, 229, 241)))
        hero.addFull(button(
            when {
                locating -> "Locating…"
                locatedZip == "—" -> "Find my ZIP code"
                else -> "Refresh location"
            },
        ) { requestLocation() }.apply {
            // The button is disabled while locating. requestLocation also guards against this, in
            // case a click arrives before the redraw.
            isEnabled = !locating
            setTextColor(ink)
            backgroundTintList = ColorStateList.valueOf(Color.rgb(191, 223, 107))
        })
        // The map is offered only for US results whose zip is exactly five digits. The "—" and
        // "Unavailable" values never match.
        if (isUs && locatedZip.matches(Regex("\\d{5}")))
            hero.addFull(button("Map boundary  →") { openMap(locatedZip, "Current area") })
        content.addFull(hero)

        content.homeFeature(
            "ZIP",
            "USA ZIP code",
            "Find a ZIP code, city or state. Open its boundary in one tap.",
            "Search ZIP codes",
            blue,
        ) { showSearch() }
        content.homeFeature(
            "⌖",
            "My location",
            "See your address and position on the map. Save a place or share it in a tap.",
            "View my location",
            Color.rgb(48, 120, 92),
        ) { startActivity(Intent(this, MyLocationActivity::class.java)) }
        content.homeFeature(
            "+1",
            "USA area code",
            "Look up telephone area codes by code or state.",
            "Find an area code",
            Color.rgb(106, 78, 165),
        ) { startActivity(Intent(this, AreaCodesActivity::class.java)) }

        content.addFull(label("Made for finding your way", 12f, muted).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * Builds one feature card. Tapping the card and tapping its button both run the same click
     * action.
     */
    private fun LinearLayout.homeFeature(
        icon: String,
        title: String,
        text: String,
        action: String,
        color: Int,
        click: () -> Unit,
    ) {
        val c = card()
        c.setOnClickListener { click() }
        val head = LinearLayout(this@MainActivity).apply { gravity = Gravity.CENTER_VERTICAL }
        // The "ZIP" icon is replaced by a flag image. Every other icon is drawn as coloured text
        // on a tinted rounded badge.
        val badge = if (icon == "ZIP") {
            ImageView(this@MainActivity).apply {
                setImageResource(R.drawable.us_flag)
                contentDescription = "United States flag"
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        } else {
            label(icon, 17f, color, true).apply {
                gravity = Gravity.CENTER
                // Keeps the RGB of the colour and forces its alpha to 0x16. For example,
                // Color.rgb(48, 120, 92) is 0xFF30785C and becomes 0x1630785C, a faint tint of the
                // same hue.
                background = rounded((color and 0x00ffffff) or 0x16000000, dp(14))
            }
        }
        head.addView(badge, LinearLayout.LayoutParams(dp(44), dp(44)))
        head.addView(label(title, 22f, ink, true).apply {
            setPadding(dp(14), 0, 0, 0)
        }, LinearLayout.LayoutParams(0, -2, 1f))
        head.addView(label("›", 30f, color), LinearLayout.LayoutParams(dp(20), -2))
        c.addFull(head)
        c.space(10)
        c.addFull(label(text, 14f, muted))
        c.space(4)
        c.addFull(button(action, click).apply {
            backgroundTintList = ColorStateList.valueOf(color)
        })
        addFull(c)
    }

    private fun navigationMenu() {
        drawer.open()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this intent instead of the original launch
        // intent.
        setIntent(intent)
        NotificationStore.captureIntent(this, intent)
        // Any intent without "screen" set to "search" sends the user to home, even if search was
        // open.
        if (intent.getStringExtra("screen") == "search") showSearch() else showHome()
    }

    /**
     * The status label and results column are local to this build. The text watcher and
     * updateSearch capture them, so each call to showSearch wires up a fresh pair.
     */
    private fun showSearch() {
        page = "search"
        root.removeAllViews()
        val content = column(this).apply {
            setPadding(dp(20), dp(10), dp(20), 0)
        }
        root.addView(content, LinearLayout.LayoutParams(-1, -1))
        content.addFull(drawerHeader("USA ZIP code") { drawer.open() })
        content.addFull(label("Find a USA ZIP code", 25f, ink, true))
        content.addFull(label("Type a ZIP, city, place or state", 14f, muted))
        val input = EditText(this).apply {
            hint = "Try 10001 or New York"
            setSingleLine(true)
            textSize = 17f
            setPadding(dp(16), dp(14), dp(16), dp(14))
            background = rounded(Color.WHITE, dp(16))
            inputType = InputType.TYPE_CLASS_TEXT
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // The restored query is set before the watcher is attached, so it does not trigger a
            // search by itself. The call at the end of showSearch runs it once.
            setText(query)
            setSelection(text.length)
        }
        content.space()
        content.addFull(input)
        val status = label("", 13f, muted)
        content.addFull(status)
        val results = ScrollView(this)
        val column = column(this)
        results.addView(column); content.addView(results, LinearLayout.LayoutParams(-1, 0, 1f))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                updateSearch(column, status, s.toString())
            override fun afterTextChanged(s: Editable?) = Unit
        })
        updateSearch(column, status, query)
    }

    /**
     * Records the query and takes a new generation token, then schedules a search 220 ms later.
     * Only the result carrying the latest token is rendered.
     */
    private fun updateSearch(target: LinearLayout, status: TextView, text: String) {
        query = text; val token = ++generation
        // This cancels only a job that has not yet started. A job already queued on dbWorker still
        // runs, but the token check rejects its result.
        debounce?.let(main::removeCallbacks)
        // For blank text, results clear immediately. The token increase above has already
        // invalidated any earlier search still running.
        if (text.isBlank()) {
            target.removeAllViews(); status.text = "Start typing to search offline."; return
        }
        status.text = "Searching…"
        // After the debounce the job runs on the main thread and then hands the query to dbWorker,
        // so the database is never read on the UI thread.
        val job = Runnable {
            dbWorker.execute {
                // runCatching turns any repository exception into a failure outcome, which is
                // shown as the offline-data message.
                val outcome = runCatching { repo.search(text) }
                main.post {
                    // The result is discarded if the activity is gone, the user left search, or a
                    // newer keystroke has increased generation since this job was scheduled.
                    if (isDestroyed || page != "search" || token != generation) return@post
                    target.removeAllViews()
                    outcome.onSuccess { items ->
                        status.text = when {
                            items.isEmpty() -> "No results. Try a shorter name or ZIP code."
                            // A list of exactly 50 items is treated as a truncated match set and
                            // prompts the user to narrow the query.
                            items.size == 50 -> "Showing the first 50 matches. Keep typing to narrow results."
                            else -> "${items.size} matching records"
                        }
                        items.forEach { place ->
                            val card = card()
                            card.addFull(label(place.zip, 30f, blue, true))
                            card.addFull(label("${place.place}, ${place.stateCode}", 18f, ink, true))
                            card.addFull(label(place.state, 14f, muted))
                            card.addFull(button("Map boundary  →") { openMap(place.zip, place.place) })
                            card.addFull(button("ZIP details") { showDetails(place) })
                            target.addFull(card)
                        }
                    }
                    outcome.onFailure { status.text = "Could not open offline data. Reopen search to retry." }
                }
            }
        }
        debounce = job; main.postDelayed(job, 220)
    }

    /**
     * The area code line is left out when the record holds "NA" or a blank value.
     */
    private fun showDetails(item: ZipPlace) {
        AlertDialog.Builder(this)
            .setTitle("ZIP ${item.zip}")
            .setMessage(
                "${item.place}, ${item.state}\n\n" +
                    "Dataset address: ${item.address}\n" +
                    "Postal district: ${item.district}\n" +
                    "Time zone: ${item.timezone}" +
                    (if (item.area != "NA" && item.area.isNotBlank()) "\nArea code: ${item.area}" else "") +
                    "\n\nThe dataset address is a source record, not your current address. Boundary availability varies by ZIP.",
            )
            .setPositiveButton("Boundary map") { _, _ -> openMap(item.zip, item.place) }
            .setNeutralButton("Copy") { _, _ ->
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is the zip and the place joined with a middle dot, followed by
                // the state code.
                clipboard.setPrimaryClip(ClipData.newPlainText("ZIP code", "${item.zip} · ${item.place}, ${item.stateCode}"))
                Toast.makeText(this, "ZIP code copied", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Close", null)
            .show()
    }

    /**
     * MapActivity receives the zip and a display name as the "zip" and "place" extras.
     */
    private fun openMap(zip: String, place: String) = startActivity(Intent(this, MapActivity::class.java).putExtra("zip", zip).putExtra("place", place))

    /**
     * Without either location permission, this explains the request before asking. Request code 10
     * is the one onRequestPermissionsResult responds to.
     */
    private fun requestLocation() {
        if (locating) return
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            AlertDialog.Builder(this)
                .setTitle("Find your current Zipcode")
                .setMessage("Allow location to show your Zipcode and approximate address. Android's location and geocoding services may process your location. Search works without this permission.")
                .setPositiveButton("Continue") { _, _ ->
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 10,
                    )
                }
                .setNegativeButton("Not now", null)
                .show()
        } else startLocation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 10) return
        // A grant of either fine or coarse permission is enough to start locating.
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) startLocation()
        else {
            locationNote = "Permission not granted. You can still search USA ZIP codes."
            showHome()
            // After a denial, a false rationale result usually means the system will not show the
            // prompt again, so the user is sent to the app settings page instead.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
                AlertDialog.Builder(this)
                    .setMessage("Location permission can be enabled in App settings.")
                    .setPositiveButton("App settings") { _, _ ->
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
                    }
                    .setNegativeButton("Later", null).show()
        }
    }

    private fun startLocation() {
        // Only GPS and network providers are used. If neither is enabled, the user is pointed to
        // the device location settings and no attempt starts.
        val providers = manager.getProviders(true).filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
        if (providers.isEmpty()) {
            AlertDialog.Builder(this)
                .setMessage("Turn on device location to find your Zipcode.")
                .setPositiveButton("Location settings") { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                .setNegativeButton("Cancel", null).show()
            return
        }
        // The fields are reset and home is redrawn before listening starts, so the button
        // immediately shows "Locating…" and is disabled.
        locating = true; locatedZip = "—"; locatedAddress = "Finding your current position…"; isUs = false
        locationNote = "This can take a few seconds."; showHome()
        val ticket = ++locationId
        val callback = object : LocationListener {
            override fun onLocationChanged(value: Location) {
                // Returns early for a callback from an older attempt, after a failure, or after a
                // fix has already been taken.
                if (ticket != locationId || !locating || listener == null) return
                // Ignore fixes older than two minutes.
                val age = SystemClock.elapsedRealtimeNanos() - value.elapsedRealtimeNanos
                // Both timestamps are nanoseconds on the elapsed-realtime clock, so
                // 120_000_000_000 is 120 s. An older cached fix is skipped while updates keep
                // arriving.
                if (age > 120_000_000_000L) return
                // Updates are removed before geocoding so that only one fix is used. Clearing
                // listener also makes a late delivery from the other provider return early.
                listener?.let(manager::removeUpdates); listener = null; locateAddress(value, ticket)
            }
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            override fun onProviderEnabled(provider: String) = Unit
            override fun onProviderDisabled(provider: String) = Unit
        }
        listener = callback
        var started = false
        // Each provider is registered on its own. A failure on one is caught, and the attempt goes
        // ahead if at least one registers.
        providers.forEach { provider ->
            if (runCatching {
                    manager.requestLocationUpdates(provider, 1_000L, 0f, callback, Looper.getMainLooper())
                }.isSuccess
            ) started = true
        }
        if (!started) return failLocation("Location unavailable. Check permissions and try again.", ticket)
        // The 30 s timeout is ignored if this attempt has already succeeded, failed or been
        // replaced, because each of those changes locationId.
        main.postDelayed({ if (ticket == locationId && locating) failLocation("Location timed out. Try outdoors or search manually.", ticket) }, 30_000)
    }

    private fun locateAddress(value: Location, ticket: Int) {
        geoWorker.execute {
            val outcome = runCatching {
                // A missing geocoder and an empty result are both raised as errors, so their
                // messages reach failLocation through onFailure.
                if (!Geocoder.isPresent()) error("Address lookup is not available on this device.")
                Geocoder(this, Locale.US).getFromLocation(value.latitude, value.longitude, 1)
                    ?.firstOrNull() ?: error("No address found. Try again or search manually.")
            }
            main.post {
                if (isDestroyed || ticket != locationId || !locating) return@post
                outcome.onSuccess { address ->
                    locating = false; locationId += 1
                    val country = address.countryCode?.uppercase(Locale.US)
                    // Puerto Rico, the US Virgin Islands, Guam, American Samoa and the Northern
                    // Mariana Islands count as US, so USA search and the map apply there too.
                    isUs = country in setOf("US", "PR", "VI", "GU", "AS", "MP")
                    val postal = address.postalCode.orEmpty()
                    // US postal codes are cut to five digits, so "10001-1234" becomes "10001".
                    // Non-US codes are kept whole, and a blank code becomes "Unavailable".
                    locatedZip = if (postal.isBlank()) "Unavailable" else if (isUs) postal.take(5) else postal
                    // When there is no formatted first line, the locality, admin area and country
                    // name are joined with commas, skipping nulls.
                    locatedAddress = address.getAddressLine(0) ?: listOfNotNull(address.locality, address.adminArea, address.countryName).joinToString(", ")
                    locationNote = "Approximate address • accuracy ±${value.accuracy.toInt()} m" +
                        if (isUs) ". Verify ZIP before mailing." else ". USA search is available below."
                    // The fields update even on the search page. The new values appear the next
                    // time home is built.
                    if (page == "home") showHome()
                }
                outcome.onFailure { failLocation(it.message ?: "Address lookup failed. Check internet and retry.", ticket) }
            }
        }
    }

    private fun failLocation(message: String, ticket: Int) {
        // The ticket check keeps a stale timeout or geocode failure from overwriting a newer
        // attempt. A second failure for the same attempt also stops here, because the first one
        // increased locationId.
        if (ticket != locationId) return
        // removeUpdates is wrapped, so an error while unregistering cannot prevent the reset that
        // follows.
        listener?.let { runCatching { manager.removeUpdates(it) } }; listener = null; locating = false; locationId += 1
        locationNote = message; locatedZip = "—"; locatedAddress = "Your address could not be determined."; isUs = false
        if (page == "home") showHome()
    }

    /**
     * Shows a static dialog describing the data sources, what location use involves and how saved
     * places are kept.
     */
    private fun about() {
        AlertDialog.Builder(this)
            .setTitle("About USA ZIP Finder")
            .setMessage(
                "ZIP search uses the bundled dataset-author/postal-codes dataset and works offline.\n\n" +
                    "Location is used when you tap Use my location, or when you open the app with permission already granted. Saved places (name, coordinates, address and accuracy) are stored privately on this phone, up to 50, until deleted or the app is uninstalled. No background tracking, advertising SDK or analytics is included. Android geocoding may send location to its service provider.\n\n" +
                    "Maps request the selected ZIP from U.S. Census TIGERweb and visible map tiles from OpenStreetMap. These services receive your IP address and requested area. Boundaries are Census ZCTAs, not official USPS delivery boundaries; some ZIP codes have no polygon.\n\n" +
                    "Area codes: NANPA geographic area-code database.\n\n" +
                    "Dataset source: github.com/dataset-author/postal-codes\n" +
                    "Boundary source: U.S. Census Bureau\nMap data © OpenStreetMap contributors\n\nContact: help@mail.example",
            )
            .setPositiveButton("Close", null)
            .show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("page", page); outState.putString("query", query)
        // A request still running is not resumed after recreation, so the saved text asks the user
        // to retry. The zip saved is "—" at that point, because startLocation reset it.
        outState.putString("zip", locatedZip); outState.putString("address", if (locating) "Tap Use my location to try again." else locatedAddress)
        outState.putString("note", if (locating) "Location request interrupted." else locationNote)
        outState.putBoolean("us", isUs); super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Passing the current locationId makes the ticket check in failLocation succeed, so
        // leaving the screen always stops an active location request.
        if (locating) failLocation("Tap Use my location to refresh.", locationId)
    }

    override fun onDestroy() {
        // Increasing both counters first makes any callback that still slips through treat its
        // work as stale.
        generation += 1; locationId += 1
        listener?.let { item -> runCatching { manager.removeUpdates(item) } }
        // Removes the debounced search, the 30 s timeout, the auto-locate post and any result
        // already posted but not yet run.
        main.removeCallbacksAndMessages(null)
        // repo.close is queued behind any search already on dbWorker, and shutdown still lets
        // queued tasks finish. geoWorker is stopped at once, because its results would be ignored
        // anyway.
        dbWorker.execute { repo.close() }; dbWorker.shutdown(); geoWorker.shutdownNow()
        super.onDestroy()
    }
}
