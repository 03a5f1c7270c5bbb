package com.melteno.country_zipcode.data.model

import java.io.Serializable
import java.util.Date

/**
 * Serializable lets instances travel in a Bundle or Intent; notificationDate defaults to
 * construction time.
 */
data class NotificationItemModel(
    val id: Int? = null,
    var title: String = "",
    var subTitle: String = "",
    var imgUrl: String = "",
    val notificationDate: Date = Date(),
) : Serializable
