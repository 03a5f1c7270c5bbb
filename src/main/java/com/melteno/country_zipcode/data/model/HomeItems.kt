/*
 * Lists the five kinds of home entry that HomeItemsModel pairs with an image name.
 */
package com.melteno.country_zipcode.data.model

enum class HomeItems {
    ZIPCODE,
    MY_LOCATION,
    SEARCH,
    GPS_CAMERA,
    FAKE_ADDRESS
}
