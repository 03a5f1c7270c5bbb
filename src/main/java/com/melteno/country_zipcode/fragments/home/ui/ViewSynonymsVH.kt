/*
 * Renders an HTML string as styled text in one row's text view, choosing the Html.fromHtml call by
 * the running platform version.
 */
package com.melteno.country_zipcode.fragments.home.ui

import android.os.Build
import android.text.Html
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.databinding.ViewSynonymsOfPostalCodeBinding

@RequiresApi(Build.VERSION_CODES.N)
class ViewSynonymsVH(private val binding: ViewSynonymsOfPostalCodeBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(details: String) {
        binding.tvHomeSynonyms.text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Compact mode separates block elements with single line breaks rather than blank
            // lines.
            Html.fromHtml(details, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(details)
        }
    }
}
