/*
 * When invoked with no arguments, shows a toast confirming the captured view reached the gallery.
 */
package com.melteno.country_zipcode.common

import android.content.Context

internal class SavedToGalleryToast internal constructor(private val context: Context) : () -> Unit {
    override fun invoke() {
        CommonUtils.showToast(context, "Captured View and saved to Gallery")
    }
}
