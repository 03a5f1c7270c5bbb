package com.melteno.country_zipcode.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The SerializedName keys map snake_case JSON fields; every field has a default, so Gson builds
 * a City through the no-argument constructor and an absent cityName stays "".
 */
@Parcelize
data class City(@SerializedName("city_id")
val cityId: Int = 0,
@SerializedName("city_name")
val cityName: String = "",
@SerializedName("city_map")
val cityMap: String = "",
@SerializedName("country_id")
val countryId: Int = 0,
@SerializedName("state_id")
val stateId: Int = 0): Parcelable
