/*
 * Shows a single row that lists other names for postal codes, passing one fixed text to the
 * holder's bind each time the row is bound.
 */
package com.melteno.country_zipcode.fragments.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.databinding.ViewSynonymsOfPostalCodeBinding
import com.melteno.country_zipcode.fragments.home.ui.ViewSynonymsVH

class ViewSynonymsAdapter():RecyclerView.Adapter<ViewSynonymsVH>(){
    /**
     * Inflates the layout with attachToRoot false, so RecyclerView attaches the row, then binds
     * the generated view binding to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewSynonymsVH =
        ViewSynonymsVH(
            binding = ViewSynonymsOfPostalCodeBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.view_synonyms_of_postal_code,parent,false))
        )

    override fun onBindViewHolder(holder: ViewSynonymsVH, position: Int) {
            // The text contains HTML tags, b for bold labels and br for line breaks, so the holder
            // has to treat it as markup for these to show as formatting rather than as raw tags.
            holder.bind(details = "<b>Synonyms of postal code:</b><br><b>CAP:</b> The standard term used in Italy.<br><b>Eircode</b>: The standard term used in Ireland.<br><b>CEP</b>: The standard term used in Brazil.<br><b>NPA</b>: The standard term used in Italian-speaking Switzerland and French-speaking Switzerland.<br><b>PIN</b>: The standard term used in India.<br><b>Pos</b>tal Code: The general term used in Canada.<br><b>PLZ</b>: The standard term used in Austria, Germany, Liechtenstein, and German-speaking Switzerland.<br><b>Postcode</b>: It is popular in many English-speaking countries.<br><b>ZIP Code</b>: The standard term used in the United States and the Philippines.<br><b>PSC</b>: The standard term used in the Czech Republic and Slovakia.")
    }

    override fun getItemCount(): Int {
            // A single row, since the adapter has no data list.
            return 1
    }
}
