/*
 * Given a captured bitmap, shows a snackbar on the view, then saves the bitmap through the
 * activity with CommonUtils.saveMediaToStorage.
 */
package com.melteno.country_zipcode.common

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

private class ScreenShotSave internal constructor(
    private val view: View,
    private val activity: Activity
) :
    (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        CommonUtils.showSnackbar(view, "Screenshot captured saving in gallery")
        CommonUtils.saveMediaToStorage(bitmap, activity)
    }
}
