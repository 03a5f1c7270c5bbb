/*
 * Keeps the user's saved addresses as one JSON array string in a private SharedPreferences file.
 * Reading parses that string with Gson. Adding reads the current list, passes it with the new item
 * through CommonUtils.addItemToDataStore, and writes the whole result back. Clearing stores a
 * blank string, which reads back as an empty list.
 */
package com.melteno.country_zipcode.data.datastore

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.UserAddress
import java.lang.reflect.Type
import javax.inject.Inject

class LocationRepo @Inject constructor(
     context: Context
) {
    companion object{
        private const val TAG = "NotificationRepo"
    }

    private val sharedPref = context.getSharedPreferences(
        "LOCATIONS", Context.MODE_PRIVATE
    )

    fun getAddresses(): List<UserAddress> {
        // A missing key returns the blank default, which toUserAddressList maps to an empty list.
        val locationString = sharedPref.getString(
            "LOCATIONS", ""
        )
        return when(locationString){
            null -> ArrayList()
            else -> {
                val locationList = toUserAddressList(locationString)
                locationList?: ArrayList<UserAddress>()
            }
        }
    }

    fun addAddress(
        userAddress: UserAddress
    ){
        val locationList = getAddresses()
        val commonLocationList = with(CommonUtils) {
            locationList.addItemToDataStore(
                item = userAddress
            )
        }

        val resultList = Gson().toJson(commonLocationList)
        sharedPref.edit().putString(
            "LOCATIONS", resultList
        ).apply()
    }

    fun removeAll() {
        with(sharedPref.edit()){
            putString(
                "LOCATIONS", ""
            ).apply()
            apply()
        }
    }

    private fun toUserAddressList(
        string:String
    ):List<UserAddress>{
        if (string.isBlank()) return ArrayList()
        return try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // UserAddress items rather than untyped maps. Malformed JSON falls into the catch
            // block and yields an empty list.
            val listType: Type = object : TypeToken<List<UserAddress>>() {}.type
            Gson().fromJson(string, listType)
        } catch (e:Exception){
            e.printStackTrace()
            ArrayList()
        }
    }
}
