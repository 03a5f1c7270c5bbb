/*
 * Invoked with no arguments, shows a toast reporting a failed screenshot save with the held
 * exception's message.
 */
package com.melteno.country_zipcode.common

import android.content.Context

internal class SaveErrorToast internal constructor(
    private val context: Context,
    private val e: Exception
) : () -> Unit {
    override fun invoke() {
        CommonUtils.showToast(
            context,
            "Error Saving screenshot " + e.message
        )
    }
}
