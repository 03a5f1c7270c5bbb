/*
 * Sets up process-wide services once when the app starts: onCreate runs the superclass first, then
 * initializes the Mobile Ads SDK and registers the notification channel.
 */
package com.melteno.country_zipcode

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.google.android.gms.ads.MobileAds
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class CountryZipcodeApplication : Hilt_CountryZipcodeApplication() {

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // NotificationChannel exists only from API 26 (O), so older devices skip channel creation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications posted elsewhere must use this same channel id, and IMPORTANCE_HIGH
            // lets them show as heads-up alerts.
            val channel = NotificationChannel(
                "COUNTRY_ZIPCODE", "COUNTRY_ZIPCODE", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Country zipcode notification"
            }
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
    }

}
