package com.melteno.country_zipcode.common

import com.melteno.country_zipcode.data.model.AppError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun <T> FlowCollector<IOState<T>>.emitSafeCall(
    work: suspend () -> Response<T>
) {
    try {
        // Loading is emitted first, so collectors always see it before a success or error.
        emit(IOState.LOADING)
        work().apply {
            this@emitSafeCall.emit(
                if (isSuccessful && body() != null) {
                    IOState.SUCCESS(body()!!)
                } else {
                    // Falls back to a generic 500 error when the error body is missing or cannot
                    // be parsed.
                    IOState.ERROR(
                        errorBody()?.string()?.let { errorBodyString ->
                            CommonUtils.getApiError(
                                errorBodyString
                            )
                        } ?: AppError("Error occurred in application, try again", 500)
                    )
                }
            )
        }
    } catch (t: Exception) {
        // A cancelled collector gets no further emit; any other exception, including one from the
        // call itself, becomes a 500 connection error instead of failing the flow.
        if (t is CancellationException) throw t
        t.printStackTrace()
        emit(IOState.ERROR(AppError("Failed to connect to service\nPlease try again.", 500)))
    }
}
