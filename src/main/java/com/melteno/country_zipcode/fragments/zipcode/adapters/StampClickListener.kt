/*
 * Callback fired by the map-and-stamp adapter when its stamp image is tapped.
 */
package com.melteno.country_zipcode.fragments.zipcode.adapters

interface StampClickListener {
    fun onStampPicClick()
}
