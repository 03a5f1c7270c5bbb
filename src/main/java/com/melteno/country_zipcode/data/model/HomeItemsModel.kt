/*
 * Pairs one HomeItems value with an image name held as a plain string.
 */
package com.melteno.country_zipcode.data.model

data class HomeItemsModel(
    val imageName: String,
    val homeItems: HomeItems
)
