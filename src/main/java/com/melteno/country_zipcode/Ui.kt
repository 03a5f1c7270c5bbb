/*
 * View helpers shared by the code-built screens: the colours, dp conversion, columns, labels,
 * buttons, cards, gaps and full-width children, window insets and the brand logo. Screens call
 * most helpers both on a Context and with the context as the first argument, so each has both
 * forms; @JvmName gives the second form its own JVM name in this file's class.
 */
package com.melteno.country_zipcode

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

val ink: Int = Color.rgb(23, 33, 49)
val muted: Int = Color.rgb(86, 98, 113)
val blue: Int = Color.rgb(32, 95, 160)
val background: Int = Color.rgb(244, 247, 250)

fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dpOf")
fun dp(context: Context, value: Int): Int = context.dp(value)

fun Context.column(): LinearLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }

@JvmName("columnOf")
fun column(context: Context): LinearLayout = context.column()

fun Context.label(text: CharSequence, size: Float = 15f, color: Int = ink, bold: Boolean = false): TextView =
    TextView(this).apply {
        this.text = text
        textSize = size
        setTextColor(color)
        if (bold) setTypeface(typeface, Typeface.BOLD)
    }

@JvmName("labelOf")
fun label(context: Context, text: CharSequence, size: Float = 15f, color: Int = ink, bold: Boolean = false): TextView =
    context.label(text, size, color, bold)

/**
 * A white-on-blue rounded button. Its background is a plain drawable, so a caller's
 * backgroundTintList recolours it.
 */
fun Context.button(text: String, click: () -> Unit): Button = Button(this).apply {
    this.text = text
    isAllCaps = false
    textSize = 15f
    setTextColor(Color.WHITE)
    background = rounded(blue, dp(14))
    setPadding(dp(16), dp(12), dp(16), dp(12))
    setOnClickListener { click() }
}

@JvmName("buttonOf")
fun button(context: Context, text: String, click: () -> Unit): Button = context.button(text, click)

fun rounded(color: Int, radius: Int): GradientDrawable = GradientDrawable().apply {
    setColor(color)
    cornerRadius = radius.toFloat()
}

fun Context.card(): LinearLayout = column().apply {
    background = rounded(Color.WHITE, dp(22))
    setPadding(dp(18), dp(16), dp(18), dp(16))
}

@JvmName("cardOf")
fun card(context: Context): LinearLayout = context.card()

/**
 * Adds an empty full-width view `gap` dp tall.
 */
fun LinearLayout.space(gap: Int = 12) {
    addView(View(context), LinearLayout.LayoutParams(-1, context.dp(gap)))
}

@JvmName("spaceIn")
fun space(parent: LinearLayout, gap: Int = 12) {
    parent.space(gap)
}

/**
 * Adds the view at full width and its own height, with a small gap below it.
 */
fun LinearLayout.addFull(view: View) {
    addView(view, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = context.dp(8) })
}

@JvmName("addFullTo")
fun addFull(parent: LinearLayout, view: View) {
    parent.addFull(view)
}

/**
 * A DrawerLayout lays out its children by their margins and ignores its own padding, so the
 * system bar and cutout insets are applied as padding to each child: the content and the panel.
 */
fun insets(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { host, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        val group = host as ViewGroup
        for (index in 0 until group.childCount) {
            group.getChildAt(index).setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * Lets the activity draw behind the system bars, then pads the drawer's children as above.
 */
fun insets(activity: Activity, view: View) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    insets(view)
}

fun Context.brandLogo(): View = ImageView(this).apply {
    setImageResource(R.drawable.logo_1)
    scaleType = ImageView.ScaleType.FIT_CENTER
}

fun drawerHeader(context: Context, title: String, open: () -> Unit): LinearLayout = context.drawerHeader(title, open)
