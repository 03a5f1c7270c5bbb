/*
 * Groups a nullable map URL, zip-code stamp and country text with a country name that defaults to
 * empty.
 */
package com.melteno.country_zipcode.data.model

data class MapAndStampModel (
    val mapUrl:String? = null,
    val zipCodeStamp:String? = null,
    val aboutCountry: String? = null,
    val countryName:String = "",
)
