package com.melteno.country_zipcode.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The SerializedName keys map snake_case JSON fields; it carries the ids of every level above it.
 */
@Parcelize
data class Zipcode(@SerializedName("zipcode_id")
val zipcodeId: Int,
@SerializedName("zipcode_name")
val zipcodeName: String = "",
@SerializedName("country_id")
val countryId: Int,
@SerializedName("state_id")
val stateId: Int,
@SerializedName("city_id")
val cityId: Int): Parcelable
