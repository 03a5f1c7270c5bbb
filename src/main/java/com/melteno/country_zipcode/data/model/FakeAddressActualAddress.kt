/*
 * Holds one generated address record, along with the person and page text that go with it, as Gson
 * parses it from JSON; the snake_case keys are mapped onto camelCase properties through
 * SerializedName.
 */
package com.melteno.country_zipcode.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson uses, and any
 * key missing from the JSON leaves an empty string or 0 rather than null. The weight property
 * reads the key spelled wieght and dateOfBirth reads dateof_birth, so these strings must match the
 * incoming keys exactly.
 */
data class FakeAddressActualAddress(
    val id: Int = 0,
    val country: String = "",
    @SerializedName("country_id")
    val countryId: Int = 0,
    val slug: String = "",
    @SerializedName("state_name")
    val stateName: String = "",
    @SerializedName("city_name")
    val cityName: String = "",
    val zipcode: String = "",
    @SerializedName("street_name")
    val streetName: String = "",
    @SerializedName("po_box_number")
    val poBoxNumber: String = "",
    @SerializedName("full_address")
    val fullAddress: String = "",
    val latitude: String = "",
    val longitude: String = "",
    @SerializedName("dialing_code_country")
    val dialingCodeCountry: String = "",
    @SerializedName("full_name")
    val fullName: String = "",
    val gender: String = "",
    @SerializedName("dateof_birth")
    val dateOfBirth: String = "",
    @SerializedName("phone_number")
    val phoneNumber: String = "",
    @SerializedName("email_address")
    val emailAddress: String = "",
    @SerializedName("wieght")
    val weight: String = "",
    val title: String = "",
    val description: String = "",
    val keyword: String = ""
)
