/*
 * Room access to the notification table: upserts, a paged listing sorted newest first by
 * descending id, lookup by id, and deletions.
 */
package com.melteno.country_zipcode.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.melteno.country_zipcode.data.model.NotificationItemModel

@Dao
interface NotificationDao{
    @Upsert

    suspend fun upsert(notificationItemModel: NotificationItemModel): Long

    @Query("SELECT * FROM notification ORDER BY id DESC")
    fun getAllNotification(): PagingSource<Int, NotificationItemModel>

    @Query("SELECT * FROM notification WHERE id = :id")
    fun getNotificationById(id: Int): NotificationItemModel?

    @Query("DELETE FROM notification")
    suspend fun deleteAll()

    /**
     * Keeps the 50 rows with the highest ids, so 50 or fewer rows are left untouched; with ids 1
     * to 53, rows 1, 2 and 3 are removed.
     */
    @Query("DELETE FROM notification WHERE id NOT IN (SELECT id FROM notification ORDER BY id DESC LIMIT 50)")
    suspend fun deleteOldNotification()

    @Delete
    suspend fun deleteNotification(notificationItemModel: NotificationItemModel)


}
