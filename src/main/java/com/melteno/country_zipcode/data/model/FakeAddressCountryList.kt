/*
 * Holds one country entry that Gson parses, mapping snake_case JSON keys onto these properties; an
 * absent key keeps its default, id -1 or an empty string.
 */
package com.melteno.country_zipcode.data.model

import com.google.gson.annotations.SerializedName

data class FakeAddressCountryList(
    @SerializedName("id")
    val id: Int = -1,
    @SerializedName("country_name")
    val countryName: String = "",
    @SerializedName("country_slug")
    val countrySlug: String = ""
)
