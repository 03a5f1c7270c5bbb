package com.melteno.country_zipcode.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The SerializedName keys map snake_case JSON fields; only cityName has a default, so it may be
 * absent.
 */
@Parcelize
data class City(@SerializedName("city_id")
val cityId: Int,
@SerializedName("city_name")
val cityName: String = "",
@SerializedName("city_map")
val cityMap: String,
@SerializedName("country_id")
val countryId: Int,
@SerializedName("state_id")
val stateId: Int): Parcelable
