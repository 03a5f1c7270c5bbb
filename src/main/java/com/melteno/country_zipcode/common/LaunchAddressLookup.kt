/*
 * Reverse-geocodes a latitude and longitude into a UserAddress. The blocking Geocoder call runs on
 * the IO dispatcher, and the first result's address lines and postal code fill the address. The
 * result, or a 500 error, is delivered on the main dispatcher.
 */
package com.melteno.country_zipcode.common

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.melteno.country_zipcode.data.model.AppError
import com.melteno.country_zipcode.data.model.UserAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Returns the Job of a launch in a new IO scope, so cancelling the receiver scope does not stop
 * the lookup.
 */
internal fun CoroutineScope.launchAddressLookup(
    context: Context,
    lat: Double,
    lang: Double,
    onError: (AppError) -> Unit,
    onComplete: (UserAddress) -> Unit
) = CoroutineScope(Dispatchers.IO).launch {
    try {
        val gcd = Geocoder(context, Locale.getDefault())
        val addresses: List<Address>? = gcd.getFromLocation(lat, lang, 1)
        val userAddress = UserAddress().apply {
            addresses?.let {
                // A result with no address lines has maxAddressLineIndex -1, so the loop never
                // runs and latitude, longitude and postal code keep their defaults too.
                if (addresses.size > 0)
                    // Each pass adds its address line to address, separated by commas. With no
                    // results, UserAddress keeps its defaults.
                    for (i in 0..addresses[0].maxAddressLineIndex) {
                        latitude = lat
                        longitude = lang
                        address += (if (i > 0) ", " else "") + (addresses[0].getAddressLine(i) ?: "")
                        postalCode = addresses[0].postalCode ?: ""
                    }
            }
        }

        withContext(Dispatchers.Main) {
            onComplete(userAddress)
        }
    } catch (e: Exception) {
        // Geocoder failures, such as a network IOException or out-of-range coordinates, are
        // reported with code 500 and the exception message, or an empty one.
        e.printStackTrace()
        // Switched to Main, as onComplete is.
        withContext(Dispatchers.Main) { onError(AppError(e.message ?: "", 500)) }
    }
}
