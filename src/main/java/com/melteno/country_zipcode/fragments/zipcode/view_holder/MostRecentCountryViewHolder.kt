/*
 * Binds one country row by showing its flag and name and wiring a click that passes the country
 * back through onClick.
 */
package com.melteno.country_zipcode.fragments.zipcode.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.databinding.ItemCountryViewBinding

class MostRecentCountryViewHolder(
    protected val binding: ItemCountryViewBinding,
    private val onClick: (Country) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(country: Country) {
        with(CommonUtils) {
            // Flag drawables are named "a" followed by the country id
            binding.ivCountryFlag.loadImg(
                binding.root.context.loadDrawableByName("a${country.countryId}")
            )
        }
        binding.tvCountryName.text = country.countryName
        // The listener is replaced on each bind, so a recycled row reports the country it
        // currently shows.
        binding.root.setOnClickListener {
            onClick(country)
        }
    }
}
