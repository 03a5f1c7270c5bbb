/*
 * Immutable message record holding an id, title, body and Long time, compared by value.
 */
package com.melteno.country_zipcode

data class AppMessage(
    val id: String,
    val title: String,
    val body: String,
    val time: Long
)
