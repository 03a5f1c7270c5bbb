package com.melteno.country_zipcode

import StubServer
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not a test: its name keeps it out of the normal run):
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the manifest's launcher through the real application class in Robolectric, follows each screen the app
 * starts (splash, onboarding, Go, home) and opens the drawer; for each screen it writes app/target/start/N-name.png
 * (the window as drawn) and N-name.txt (its visible text). Remote APIs: the settings country_zipcode.* given with -D,
 * else the stand-in server, started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val app get() = RuntimeEnvironment.getApplication()
    private val out = File("target/start").apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    /** Lets the main looper and the app's background work (images, database, network) run for a while. */
    private fun settle(ms: Long = 1500) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    private fun next(from: Activity): Intent {
        var next: Intent? = null
        idleUntil { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is NavigationView -> texts(v.getChildAt(0)) + (0 until v.menu.size()).map { "[menu] " + v.menu.getItem(it).title }
        v is Toolbar -> listOfNotNull(v.title?.let { "[title] $it" }) + (0 until v.menu.size()).map { "[overflow] " + v.menu.getItem(it).title }
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val base = "${++shots}-$name"
        File(out, "$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$base.txt").writeText(texts(root).joinToString("\n", postfix = "\n"))
        println("StartApp: ${File(out, base).absolutePath}.png/.txt  ${activity.javaClass.simpleName}")
    }

    @Test
    fun start() {
        // the settings given on the command line (-Dcountry_zipcode.zip_api=...), else an in-process stand-in server
        val server = StubServer.start(0)
        for ((key, path) in listOf("zip_api" to "app_api/", "fake_address_api" to "api/v1/", "census_api" to "MapServer/2/query")) {
            if (System.getProperty("country_zipcode.$key") == null) System.setProperty("country_zipcode.$key", server.baseUrl() + path)
            println("StartApp: country_zipcode.$key=" + System.getProperty("country_zipcode.$key"))
        }
        startManifestProviders()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val splash = open(launcher.setClassName(found.packageName, found.name))
        shot(splash, "splash")

        val onboarding = open(next(splash))
        shot(onboarding, "onboarding-page1")
        for (page in 2..3) {
            onboarding.findViewById<Button>(R.id.btn_next).performClick(); settle()
            shot(onboarding, "onboarding-page$page")
        }
        onboarding.findViewById<Button>(R.id.btn_go).performClick()

        val main = open(next(onboarding))
        idleUntil { (main.findViewById<RecyclerView>(R.id.rv_home).adapter?.itemCount ?: 0) > 1 }
        settle()
        shot(main, "home")
        // the toolbar's drawer button, then the drawer's slide (one frame every 16 ms)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        toolbarNavButton(main).performClick()
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawer.computeScroll() }
        check(drawer.isDrawerOpen(GravityCompat.START)) { "the drawer did not open" }
        shot(main, "home-drawer")
        server.stop()
    }

    private fun toolbarNavButton(main: Activity): View {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        return (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == toolbar.navigationContentDescription }
    }
}
