/*
 * Stores a notification by upserting it, then asks the DAO to delete old notifications, so the new
 * entry is written before pruning.
 */
package com.melteno.country_zipcode.common

import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.data.model.NotificationItemModel

internal suspend fun saveNotification(
    db: CountryZipCodeDataBase,
    notificationItemModel: NotificationItemModel
) {
    db.getNotificationDao().upsert(notificationItemModel)
    db.getNotificationDao().deleteOldNotification()
}
