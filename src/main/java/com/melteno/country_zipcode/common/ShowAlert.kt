/*
 * Shows the dialog described by the builder, which creates it first.
 */
package com.melteno.country_zipcode.common

import androidx.appcompat.app.AlertDialog

internal fun showAlert(dialog: AlertDialog.Builder) {
    dialog.show()
}
