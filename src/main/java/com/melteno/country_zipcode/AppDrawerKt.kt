/*
 * Top-level helpers shared by the screens. `drawerHeader` builds a title row whose menu glyph
 * calls the supplied `open` callback. `shareApp` sends the app's store link through the system
 * share sheet. `@file:JvmName` sets the class name Java callers use for these functions.
 */
@file:JvmName("AppDrawerKt")

package com.melteno.country_zipcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout

/**
 * The glyph gets a fixed 52×56dp tap target and a screen-reader description. The title takes the
 * remaining width through zero width with weight 1.
 */
fun Context.drawerHeader(title: String, open: () -> Unit): LinearLayout =
    LinearLayout(this).apply {
        gravity = Gravity.CENTER_VERTICAL
        addView(
            label("☰", 27f, blue).apply {
                gravity = Gravity.CENTER
                contentDescription = "Open navigation menu"
                setOnClickListener { open() }
            },
            LinearLayout.LayoutParams(dp(52), dp(56))
        )
        addView(
            label(title, 23f, ink, true),
            LinearLayout.LayoutParams(0, -2, 1f)
        )
    }

fun Activity.shareApp() {
    val url = "https://play.google.com/store/apps/details?id=com.melteno.country_zipcode"
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(
            Intent.EXTRA_TEXT,
            "Find ZIP codes and save your favorite places with countryzipcode.\n$url"
        )
    }
    // `createChooser` shows the picker every time rather than reusing a remembered default app.
    startActivity(Intent.createChooser(intent, "Share countryzipcode"))
}
