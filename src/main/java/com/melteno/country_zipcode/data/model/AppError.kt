/*
 * Plain value pairing an error message with an integer code.
 */
package com.melteno.country_zipcode.data.model

data class AppError(
    val message: String,
    val code: Int,
)
