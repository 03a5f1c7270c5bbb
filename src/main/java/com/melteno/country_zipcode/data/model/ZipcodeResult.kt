package com.melteno.country_zipcode.data.model

import com.google.gson.annotations.SerializedName

/**
 * One area of a zip code; the SerializedName keys map snake_case JSON fields.
 */
data class ZipcodeResult(@SerializedName("zipcode_result_id")
val zipcodeResultId: Int,
@SerializedName("zipcode_area")
val zipcodeArea: String = "")
