package com.melteno.country_zipcode.common

import android.app.NotificationChannel
import com.melteno.country_zipcode.CountryZipcodeApplication

internal object CommonUtilsApiModelOutline {
    /**
     * Thin wrapper around the platform constructor; the id is what later notifications must use to
     * post to this channel.
     */
    fun createNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    /**
     * Returns null when the class names no system service, so callers must cast and check.
     */
    fun getSystemService(melteNoApp: CountryZipcodeApplication, c: Class<*>): Any? {
        return melteNoApp.getSystemService(c)
    }

    fun noOp() {}
}
