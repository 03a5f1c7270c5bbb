/*
 * Wraps any payload of type T with a success flag and a message; data has no default, so every
 * response must supply it.
 */
package com.melteno.country_zipcode.data.model

data class IApiResponse<T>(
    val success: Boolean = false,
    val message: String = "",
    val data: T
)
