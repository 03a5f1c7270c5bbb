package com.melteno.country_zipcode

import com.melteno.country_zipcode.activities.SplashActivity
import com.melteno.country_zipcode.activities.onboarding.OnBoardingActivit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchPathTest {
    @Before fun host() = startManifestProviders()

    @Test
    fun firstLaunchShowsOnboarding() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        idleUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(OnBoardingActivit::class.java.name, next!!.component!!.className)
        Robolectric.buildActivity(OnBoardingActivit::class.java, next).setup()
        Robolectric.buildActivity(com.melteno.country_zipcode.activities.MainActivity::class.java).setup()
    }
}
