/*
 * Immutable area-code record holding its state, state code and overlays, compared by value.
 */
package com.melteno.country_zipcode

data class AreaCode(
    val code: String,
    val stateCode: String,
    val state: String,
    val overlays: String
)
