/*
 * Holds one row, shows its key and value in two text views, and reports taps on the copy icon as
 * an adapter position.
 */
package com.melteno.country_zipcode.fragments.fake_address

import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.data.model.FakeDataPair
import com.melteno.country_zipcode.databinding.ItemFakeAddressBinding

class FakeAddressDetailsVH(
    private val binding: ItemFakeAddressBinding,
    private val onCopy:(Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.ivCopy.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows any moves
            // made after binding.
            onCopy(bindingAdapterPosition)
        }
    }

    fun bind(item: FakeDataPair) {
        binding.tvItem.text = item.key
        binding.tvItemValue.text = item.value
    }
}
