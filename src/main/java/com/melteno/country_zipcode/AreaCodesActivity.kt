/*
 * Shows a searchable list of US telephone area codes read from a bundled JSON asset. onCreate
 * builds the screen, defines a local render() that filters the loaded rows by the current query
 * and rebuilds the cards, then parses the asset on a single background thread. The parse result is
 * posted back to the UI thread, which stores either the rows and file date or the error flag and
 * renders once. Until that happens, typing only updates the query. The query is kept in the
 * saved-instance bundle so it survives recreation.
 */
package com.melteno.country_zipcode

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.ComponentActivity
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AreaCodesActivity : ComponentActivity() {
    /**
     * One background thread runs the single asset parse, and onDestroy stops it.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Stays empty until the parse succeeds, and the text watcher treats empty as still loading.
     */
    private var rows: List<AreaCode> = emptyList()
    private var query = ""
    /**
     * The date field from the JSON, shown in the counter line after each render.
     */
    private var fileDate = ""
    private var loadError = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the search box is built, so setText(query) shows the earlier search.
        query = savedInstanceState?.getString("query").orEmpty()
        val base = column(this).apply {
            setBackgroundColor(com.melteno.country_zipcode.background); setPadding(dp(20), 0, dp(20), 0)
        }
        val drawer = AppDrawer(this, column(this).apply {
            setBackgroundColor(com.melteno.country_zipcode.background); addView(base, LinearLayout.LayoutParams(-1, -1))
        })
        setContentView(drawer.host); insets(drawer.host)
        addFull(base, drawerHeader("USA area codes") { drawer.open() })
        addFull(base, label("USA area codes", 28f, ink, true))
        addFull(base, label("Telephone codes by number or state", 14f, muted))
        base.space()
        val search = EditText(this).apply {
            hint = "Try 212, NY or California"; setSingleLine(true); setText(query)
            setPadding(dp(16), dp(12), dp(16), dp(12)); background = rounded(Color.WHITE, dp(16))
        }
        addFull(base, search)
        val counter = label("Loading offline directory…", 12f, muted)
        addFull(base, counter)
        val scroll = ScrollView(this); val list = column(this); scroll.addView(list)
        // A height of 0 with weight 1 makes the scroll area fill whatever height the fixed views
        // above it leave.
        base.addView(scroll, LinearLayout.LayoutParams(-1, 0, 1f))
        fun render() {
            list.removeAllViews()
            if (loadError) {
                counter.text = "Could not load area codes. Please reopen this page."
                return
            }
            // The query is trimmed, lowercased with Locale.US and cut to 100 characters, so "  NY
            // " becomes "ny".
            val q = query.trim().lowercase(Locale.US).take(100)
            // A row matches if the query is empty, its code starts with the query (so "21" matches
            // 212), its state name contains the query, or its state code equals the query exactly.
            val matches = rows.filter { q.isEmpty() || it.code.startsWith(q) ||
                it.state.lowercase(Locale.US).contains(q) || it.stateCode.lowercase(Locale.US) == q }
            // With 75 matches the counter reads "75 matches • NANPA <date> • First 60 shown", so
            // the count always covers every match, not only the cards drawn.
            counter.text = "${matches.size} matches • NANPA $fileDate" +
                if (matches.size > 60) " • First 60 shown" else ""
            if (matches.isEmpty()) addFull(list, label("No matching area codes. Try a state name or a three-digit code.", 16f, muted))
            matches.take(60).forEach { area ->
                addFull(list, card().apply {
                    addFull(this, label("+1  ${area.code}", 28f, blue, true))
                    addFull(this, label(area.state, 19f, ink, true))
                    addFull(this, label("${area.stateCode} • In-service geographic code", 13f, muted))
                    if (area.overlays.isNotBlank()) {
                        // The overlays value is slash-separated, and it is shown as a
                        // comma-separated list.
                        addFull(this, label("Codes sharing this region: ${area.overlays.replace("/", ", ")}", 13f, muted))
                    }
                    addFull(this, button("Copy area code") {
                        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("Area code", area.code))
                        Toast.makeText(this@AreaCodesActivity, "Area code copied", Toast.LENGTH_SHORT).show()
                    })
                })
            }
            addFull(list, label(
                "US geographic telephone codes, including territories. Area codes are different from ZIP codes and do not identify a caller’s current location. Source: NANPA NPA database.",
                12f,
                muted
            ))
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The listener is added after setText(query), so restoring the text does not
                // render. Edits made while loading only update query, and the first render after
                // loading uses the latest one.
                query = s.toString(); if (rows.isNotEmpty() || loadError) render()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        worker.execute {
            val result = runCatching {
                // Reading and every JSON lookup run inside runCatching, so a missing asset or key
                // becomes a failure result and is not thrown on the worker thread.
                val json = assets.open("usa_area_codes.json").bufferedReader().use { it.readText() }
                val root = JSONObject(json)
                val codes = root.getJSONArray("codes")
                val date = root.getString("date")
                // Returns the date and the parsed rows as one pair, which onSuccess unpacks.
                date to (0 until codes.length()).map { index ->
                    codes.getJSONObject(index).run {
                        AreaCode(
                            code = getString("code"),
                            stateCode = getString("stateCode"),
                            state = getString("state"),
                            overlays = getString("overlays"),
                        )
                    }
                }
            }
            // State is only touched on the UI thread
            runOnUiThread {
                // If the activity was destroyed while parsing, the result is dropped and no views
                // are touched.
                if (!isDestroyed) {
                    result.onSuccess { (date, parsed) -> fileDate = date; rows = parsed }
                    // Once loadError is set, every later render, including those from typing,
                    // shows only the error message.
                    result.onFailure { loadError = true }
                    render()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("query", query)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // shutdownNow interrupts a parse still running, and the isDestroyed check covers a result
        // that was already posted.
        worker.shutdownNow()
        super.onDestroy()
    }
}
