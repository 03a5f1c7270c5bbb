/*
 * Handles a WebView's navigation and errors. Certificate errors raise a dialog naming the failure,
 * and load errors are only logged. Link loads are split between the WebView and other apps by
 * comparing the host with the zip_api address. The constructor's context builds the dialog, while
 * outside links are started from the WebView's own context.
 */
package com.melteno.country_zipcode.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

class CountryWebViewClient constructor(
    private val context: Context
) : WebViewClient() {

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        /*  certificate validation error */
        val builder = AlertDialog.Builder(context)
        val message = StringBuilder()
        // Only the primary error picks a line. A primary error outside these six leaves the
        // message empty, and the dialog still shows with just its title.
        when (error.primaryError) {
            SslError.SSL_DATE_INVALID -> {
                message.append("\nThe certificate date is invalid")
            }
            SslError.SSL_EXPIRED -> {
                message.append("\nThe certificate has expired.")
            }
            SslError.SSL_IDMISMATCH -> {
                message.append("\nThe certificate Hostname mismatch.")
            }
            SslError.SSL_INVALID -> {
                message.append("\nThe certificate is invalid")
            }
            SslError.SSL_NOTYETVALID -> {
                message.append("\nThe certificate is not yet valid.")
            }
            SslError.SSL_UNTRUSTED -> {
                message.append("\nThe certificate authority is not trusted.")
            }

        }
        builder.setTitle("SSL Certificate error.")

        builder.setMessage(message)

        builder.setNegativeButton("Cancel") { dialog, which ->
            //Stop loading page
            handler.cancel()
        }

        val dialog = builder.create()
        dialog.show()
        // The base WebViewClient cancels the load by default, so the page stops loading as soon as
        // the dialog appears, before Cancel is pressed.
        super.onReceivedSslError(view, handler, error)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only logs the error code and description; no dialog is shown and super is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("CommonUtils", "onReceivedError: + ${error.errorCode} code ${error.description}")
        }

    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // Hosts found inside the API address (the zip_api setting) load in the WebView (false);
        // any other host opens in an outside app (true).
        return if (request.url.host != null){
            // contains is a substring test against the whole address string. With the default,
            // host postal-lookup.example matches and stays in the WebView. Host maps.example.org
            // does not match, so it opens via ACTION_VIEW and true is returned.
            val outside = !System.getProperty("country_zipcode.zip_api", "https://postal-lookup.example/app_api/")!!.contains(request.url.host!!)
            if (outside)
                view.context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(request.url.toString())
                    )
                )
            outside
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

}
