/*
 * Holds one search hit: an optional id plus area, zipcode, city, state and country strings that
 * default to empty.
 */
package com.melteno.country_zipcode.data.model

data class SearchResult(
    val id: Int? = null,
    val areaName: String = "",
    val zipcode: String = "",
    val city: String = "",
    val state: String = "",
    val country: String = ""
)
