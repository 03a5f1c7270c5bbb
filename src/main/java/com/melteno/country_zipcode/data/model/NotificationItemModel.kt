/*
 * Stores notifications as rows of the Room table notification, and Serializable lets an instance
 * pass whole through Java serialization.
 */
package com.melteno.country_zipcode.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date

/**
 * The id stays null until Room inserts the row and generates its key, and notificationDate
 * defaults to the moment the object is built.
 */
@Entity(tableName = "notification")
data class NotificationItemModel(
    @PrimaryKey(autoGenerate = true)
    val id: Int? = null,
    var title: String = "",
    var subTitle: String = "",
    var imgUrl: String = "",
    val notificationDate: Date = Date(),
) : Serializable
