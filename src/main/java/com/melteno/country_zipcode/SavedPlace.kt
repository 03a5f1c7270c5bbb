/*
 * One saved location: name, coordinates, address, ZIP, accuracy and save time.
 */
package com.melteno.country_zipcode

data class SavedPlace(
    val id: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val zip: String,
    val accuracy: Float,
    val savedAt: Long
)
