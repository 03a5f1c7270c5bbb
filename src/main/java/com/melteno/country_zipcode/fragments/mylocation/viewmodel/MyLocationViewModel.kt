package com.melteno.country_zipcode.fragments.mylocation.viewmodel

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melteno.country_zipcode.data.model.UserAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class MyLocationViewModel : ViewModel() {

    companion object {
        private const val TAG = "MyLocationViewModel"
    }


    //current PinCode value
    val currentPinCode = MutableLiveData("")


    /**
     * This method will get the address details with respect to Latitude and Longitude provided.
     *
     * @param lat         Latitude required to fetch the Address of latitude-longitude.
     * @param longi       Longitude required to fetch the Address of latitude-longitude.
     * @param context     Context required to get Address of latitude-longitude.
     * @param onComplete  Called on the main thread with the resolved address.
     */
    fun getLocationByLatLong(lat: Double, longi: Double, context: Context, onComplete: (data: UserAddress)-> Unit) {
        viewModelScope.launch {
            // A child of viewModelScope, so clearing the ViewModel cancels the geocoder lookup and
            // its callback.
            launch(Dispatchers.IO) {
                try {
                    // Geocoder performs blocking I/O, hence the IO dispatcher; a maximum of one
                    // result is requested.
                    val addresses: MutableList<Address>? = Geocoder(context, Locale.getDefault()).getFromLocation(lat, longi, 1)
                    val userAddress = UserAddress()

                    if (!addresses.isNullOrEmpty()) {
                        // Every pass adds its address line to userAddress.address, separated by
                        // commas, and overwrites the other fields with the same values.
                        for (index in 0..addresses[0].maxAddressLineIndex) {
                            userAddress.latitude = lat
                            userAddress.longitude = longi
                            userAddress.address += (if (index > 0) ", " else "") + (addresses[0].getAddressLine(index) ?: "")
                            userAddress.city = addresses[0].subAdminArea ?: ""
                            userAddress.state = addresses[0].adminArea ?: ""
                            userAddress.country = addresses[0].countryName ?: ""
                            userAddress.postalCode = addresses[0].postalCode ?: ""
                        }
                    }

                    // LiveData.value must be set on the main thread, and onComplete is promised to
                    // run there.
                    withContext(Dispatchers.Main) {
                        // With no address found, postalCode keeps its UserAddress default, and the
                        // callback still fires.
                        updatePincode(userAddress.postalCode)
                        onComplete(userAddress)
                    }
                } catch (e: Exception) {
                    // Any failure, including no geocoder backend or network, is logged and onComplete
                    // gets the position with no address, so the screen stops waiting.
                    Log.d(TAG, "getLocationByLatLong: $e")
                    withContext(Dispatchers.Main) { onComplete(UserAddress(latitude = lat, longitude = longi)) }
                }
            }
        }
    }

    fun updatePincode(pincode: String) {
        Log.i(TAG, "updatePincode: updated pin to $pincode")
        currentPinCode.value = pincode
    }
}
