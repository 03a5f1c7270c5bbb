package com.melteno.country_zipcode.data.model

/**
 * One label/value row of a fake address.
 */
data class FakeDataPair(
    val key: String,
    val value: String
)
