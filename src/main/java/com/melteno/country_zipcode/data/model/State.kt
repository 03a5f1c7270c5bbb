package com.melteno.country_zipcode.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The SerializedName keys map snake_case JSON fields; state_map may be absent, so stateUrl may be
 * null.
 */
@Parcelize
data class State(@SerializedName("state_id")
val stateId: Int,
@SerializedName("state_name")
val stateName: String = "",
@SerializedName("country_id")
val countryId: Int,
@SerializedName("state_map")
val stateUrl: String? = null): Parcelable
