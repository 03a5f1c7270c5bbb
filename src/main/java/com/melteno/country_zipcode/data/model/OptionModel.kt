/*
 * Holds one option as an id, name, value and URL, all of which must be given.
 */
package com.melteno.country_zipcode.data.model

data class OptionModel(
    val id: Int,
    val optionName: String,
    val optionValue: String,
    val url: String,
)
