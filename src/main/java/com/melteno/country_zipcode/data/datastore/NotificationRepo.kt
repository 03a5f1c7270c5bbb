/*
 * Persists notifications as a single JSON array string under one key in a private
 * SharedPreferences file, in the same way as the address store. getNotifications parses the
 * string. addNotification reloads the list, hands it with the new item to
 * CommonUtils.addItemToDataStore, and rewrites the full serialised result. removeAll writes a
 * blank string.
 */
package com.melteno.country_zipcode.data.datastore

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.NotificationItemModel
import java.lang.reflect.Type
import javax.inject.Inject

class NotificationRepo @Inject constructor(
     context: Context
) {
    companion object{
        private const val TAG = "LocationRepository"
    }

    private val sharedPref = context.getSharedPreferences(
        "NOTIFICATIONS", Context.MODE_PRIVATE
    )

    fun getNotifications(): List<NotificationItemModel> {
        val notificationString = sharedPref.getString(
            "NOTIFICATIONS", ""
        )
        return when(notificationString){
            null -> ArrayList()
            else -> {
                val notificationList = toNotificationList(notificationString)
                notificationList?: ArrayList<NotificationItemModel>()
            }
        }
    }

    fun addNotification(
        notificationItem: NotificationItemModel
    ){
        val notificationList = getNotifications()
        val commonNotificationList = with(CommonUtils) {
            notificationList.addItemToDataStore(
                item = notificationItem
            )
        }

        val resultList = Gson().toJson(commonNotificationList)
        // apply writes asynchronously, so the method returns before the write is confirmed on
        // disk.
        sharedPref.edit().putString(
            "NOTIFICATIONS", resultList
        ).apply()
    }

    fun removeAll() {
        with(sharedPref.edit()){
            putString(
                "NOTIFICATIONS", ""
            ).apply()
            apply()
        }
    }

    private fun toNotificationList(
        string:String
    ):List<NotificationItemModel>{
        if (string.isBlank()) return ArrayList()
        return try {
            // Without the TypeToken, Gson would lose the element type. Any parse exception is
            // printed and replaced by an empty list.
            val listType: Type = object : TypeToken<List<NotificationItemModel>>() {}.type
            Gson().fromJson(string, listType)
        } catch (e:Exception){
            e.printStackTrace()
            ArrayList()
        }
    }
}
