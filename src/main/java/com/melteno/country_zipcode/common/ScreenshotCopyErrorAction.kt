/*
 * Binds an error message to onFailure as a no-argument function, so it can be run later.
 */
package com.melteno.country_zipcode.common

internal class ScreenshotCopyErrorAction internal constructor (
    private val onFailure: (String) -> Unit,
    private val errorMsg: String
) :
    () -> Unit {
    override fun invoke() {
        onFailure(errorMsg)
    }
}
