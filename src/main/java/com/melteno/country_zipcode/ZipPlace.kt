/*
 * One row of the offline USA ZIP table: ZIP, place, state code and name, dataset address, postal
 * district, time zone and area code, compared by value.
 */
package com.melteno.country_zipcode

data class ZipPlace(
    val zip: String,
    val place: String,
    val stateCode: String,
    val state: String,
    val address: String,
    val district: String,
    val timezone: String,
    val area: String
)
