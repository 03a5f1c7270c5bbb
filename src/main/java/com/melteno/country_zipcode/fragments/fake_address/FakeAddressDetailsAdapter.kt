/*
 * Shows key/value pairs in a list and passes a tapped row's value to onCopy. The view holder
 * reports only a position. This adapter turns that position into the item's value through getItem,
 * so the lookup uses the list that is current at tap time.
 */
package com.melteno.country_zipcode.fragments.fake_address

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.melteno.country_zipcode.data.model.FakeDataPair
import com.melteno.country_zipcode.databinding.ItemFakeAddressBinding

class FakeAddressDetailsAdapter(
    private val onCopy: (String) -> Unit
) : ListAdapter<FakeDataPair, FakeAddressDetailsVH>(
    object : DiffUtil.ItemCallback<FakeDataPair>() {
        /**
         * Rows are matched by key, so two pairs with the same key count as one row. Full equality
         * then decides whether that row is rebound.
         */
        override fun areItemsTheSame(oldItem: FakeDataPair, newItem: FakeDataPair): Boolean {
            return oldItem.key == newItem.key
        }

        override fun areContentsTheSame(oldItem: FakeDataPair, newItem: FakeDataPair): Boolean {
            return oldItem == newItem
        }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FakeAddressDetailsVH {
        val binding = ItemFakeAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return FakeAddressDetailsVH(binding) { pos ->
            onCopy(getItem(pos).value)
        }
    }

    override fun onBindViewHolder(holder: FakeAddressDetailsVH, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
