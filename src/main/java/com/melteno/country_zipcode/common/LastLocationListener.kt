/*
 * Turns a location update into an address lookup. The listener unregisters itself, then runs
 * CommonUtils.getAddressOfLatLang in a new main-dispatcher coroutine, whose result reaches onError
 * or onComplete.
 */
package com.melteno.country_zipcode.common

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.melteno.country_zipcode.data.model.AppError
import com.melteno.country_zipcode.data.model.UserAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LastLocationListener(
    private val locationManager: LocationManager,
    private val context: Context,
    private val onError: (AppError) -> Unit,
    private val onComplete: (UserAddress) -> Unit
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        // Removing itself first makes this a one-shot listener, so later fixes start no further
        // lookups.
        locationManager.removeUpdates(this)
        // onLocationChanged cannot suspend, so the suspend lookup runs in a new scope that is not
        // stored anywhere.
        CoroutineScope(Dispatchers.Main).launch {
            CommonUtils.getAddressOfLatLang(
                location.latitude,
                location.longitude,
                context,
                onError,
                onComplete
            )
        }
    }
}
