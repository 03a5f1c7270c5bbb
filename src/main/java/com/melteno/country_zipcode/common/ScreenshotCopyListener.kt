/*
 * Adapts CommonUtils.PixelCopyListener results to plain callbacks. Each success or error is
 * wrapped in a small action object and passed to CommonUtils.runOnMain, instead of calling
 * onSuccess or onFailure directly.
 */
package com.melteno.country_zipcode.common

import android.graphics.Bitmap

class ScreenshotCopyListener(
    private val onSuccess: (Bitmap) -> Unit,
    private val onFailure: (String) -> Unit
) : CommonUtils.PixelCopyListener {
    override fun onCopySuccess(bitmap: Bitmap) {
        CommonUtils.runOnMain(
            ScreenshotCopySuccessAction (
                onSuccess = onSuccess,
                bitmap = bitmap
            )
        )
    }

    override fun onCopyError(errorMsg: String) {
        CommonUtils.runOnMain(
            ScreenshotCopyErrorAction(onFailure = onFailure,errorMsg = errorMsg)
        )

    }
}
