/*
 * Binds a captured bitmap to onSuccess as a no-argument function for later invocation.
 */
package com.melteno.country_zipcode.common

import android.graphics.Bitmap

internal class ScreenshotCopySuccessAction internal constructor(
    private val onSuccess: (Bitmap) -> Unit,
    private val bitmap: Bitmap
) : () -> Unit {
    override fun invoke() {
        onSuccess(bitmap)
    }
}
