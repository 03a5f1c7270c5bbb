/*
 * Fetches a URL's image with Picasso's blocking get(); any exception, even one thrown by
 * onComplete, goes to onFail.
 */
package com.melteno.country_zipcode.common

import android.graphics.Bitmap
import com.squareup.picasso.Picasso

internal fun fetchBitmapFromUrl(
    onComplete: (Bitmap) -> Unit,
    url: String,
    onFail: ((Exception) -> Unit)?
) {
    try {
        onComplete(Picasso.get().load(url).get())
    } catch (e: Exception) {
        onFail?.invoke(e)
        e.printStackTrace()
    }
}
