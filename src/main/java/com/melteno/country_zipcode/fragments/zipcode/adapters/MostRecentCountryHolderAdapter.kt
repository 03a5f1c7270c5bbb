package com.melteno.country_zipcode.fragments.zipcode.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.databinding.ItemCountryViewBinding
import com.melteno.country_zipcode.fragments.zipcode.ui.CountryFragment
import com.melteno.country_zipcode.fragments.zipcode.view_holder.MostRecentCountryViewHolder

/**
 * [MostRecentCountryHolderAdapter] a basic adapter which manages a list [Country] to be displayed by [RecyclerView]
 *
 * @property onClick
 */
class MostRecentCountryHolderAdapter(
    private val onClick: (Country) -> Unit
) : ListAdapter<Country, MostRecentCountryViewHolder> (CountryFragment.COUNTRY_DIFF_UTIL) {

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML layout file.
     *
     * @param parent
     * @param viewType
     * @return [MostRecentCountryViewHolder]
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MostRecentCountryViewHolder {
        // Inflated without attaching to parent; RecyclerView adds the view when it lays out the
        // item.
        val binding = ItemCountryViewBinding.bind(
            LayoutInflater.from
            (parent.context).inflate(R.layout.item_country_view, parent, false))
        // Each holder gets a lambda that forwards the clicked Country to this adapter's onClick,
        // so the handler is fixed at construction.
        return MostRecentCountryViewHolder(
            binding,
            { onClick(it) }
        )

    }

    /**
     * Called by RecyclerView to display the data at the specified [position].This method
     * should update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * [position].
     * @param holder the ViewHolder which should be updated to represent the contents of the item at
     * the given [position] in the data set
     * @param position
     */
    override fun onBindViewHolder(holder: MostRecentCountryViewHolder, position: Int) {
        // getItem reads the list last submitted via submitList; the differ uses
        // CountryFragment.COUNTRY_DIFF_UTIL to decide which rows rebind.
        val country = getItem(position)
        holder.bind(country)
    }

}
