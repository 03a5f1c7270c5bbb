package com.melteno.country_zipcode.common

import com.melteno.country_zipcode.data.model.AppError

/**
 * State of one remote load: START before any request, then LOADING, then SUCCESS or ERROR.
 */
sealed class IOState<out T> {
    object START : IOState<Nothing>()
    object LOADING : IOState<Nothing>()
    data class SUCCESS<out T>(val response: T) : IOState<T>()
    data class ERROR(val error: AppError) : IOState<Nothing>()
}
