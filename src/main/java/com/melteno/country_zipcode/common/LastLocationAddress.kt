/*
 * Resolves a Location into a UserAddress by passing its latitude and longitude to
 * CommonUtils.getAddressOfLatLang, which reports through onError or onComplete.
 */
package com.melteno.country_zipcode.common

import android.content.Context
import android.location.Location
import com.melteno.country_zipcode.data.model.AppError
import com.melteno.country_zipcode.data.model.UserAddress

internal suspend fun lastLocationAddress(
    location: Location,
    context: Context,
    onError: (AppError) -> Unit,
    onComplete: (userAddress: UserAddress) -> Unit
) {
    CommonUtils.getAddressOfLatLang(location.latitude, location.longitude, context, onError, onComplete)
}
