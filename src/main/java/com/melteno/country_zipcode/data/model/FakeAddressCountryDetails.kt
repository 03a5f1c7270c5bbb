/*
 * Holds the descriptive text and address-format strings for one country as Gson parses them from
 * JSON, with each property bound to an explicit key.
 */
package com.melteno.country_zipcode.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, which gives Gson a no-argument constructor, so id stays -1 when
 * the JSON has no id key.
 */
data class FakeAddressCountryDetails(
    @SerializedName("id")
    val id: Int = -1,

    @SerializedName("country_name")
    val countryName: String = "",

    @SerializedName("country_slug")
    val countrySlug: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("description")
    val description: String = "",

    @SerializedName("keyword")
    val keyword: String = "",

    @SerializedName("about_fake_cc")
    val aboutFakeCc: String = "",

    @SerializedName("country_address")
    val countryAddress: String = "",

    @SerializedName("country_address_format")
    val countryAddressFormat: String = ""
)
