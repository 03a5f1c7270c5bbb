package com.melteno.country_zipcode

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Temporary: the build links resources Robolectric can read (R ids match resources.ap_). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildSmokeTest {
    @Test
    fun readsResourceString() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(R.string.app_name, app.resources.getIdentifier("app_name", "string", app.packageName))
        assertTrue(app.getString(R.string.app_name).isNotEmpty())
    }
}
