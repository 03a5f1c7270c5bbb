/*
 * Retries a failed screenshot. Invoked with the failure message, it shows that message with a
 * retry note and captures the view again through CommonUtils.getScreenShotFromView. A captured
 * bitmap is saved to storage via the activity; a second failure only shows a snackbar.
 */
package com.melteno.country_zipcode.common

import android.app.Activity
import android.view.View

class ScreenShotRetry internal constructor(
    private val view: View,
    private val activity: Activity
) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        CommonUtils.showSnackbar(view, "$errorMsg Retrying..")
        CommonUtils.getScreenShotFromView(view, { e ->
            CommonUtils.showSnackbar(view, "Error capturing screen ${e.message}")
        }) { bitmap ->
            CommonUtils.showSnackbar(
                view,
                "Screenshot captured saving in gallery"
            )
            // The capture callback's bitmap may be null; then only the snackbar appears and
            // nothing is saved.
            bitmap?.let {
                CommonUtils.saveMediaToStorage(bitmap, activity)
            }
        }
    }
}
