/*
 * Generic list adapter that inflates the same item layout for every row and leaves filling it to
 * the caller. The caller also supplies the diff callback. The onBindViewHolder lambda fills the
 * holder for each item, and onClick receives the bound item when its row is tapped.
 */
package com.melteno.country_zipcode.fragments.zipcode.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.melteno.country_zipcode.databinding.ItemCountryBinding
import com.melteno.country_zipcode.fragments.zipcode.view_holder.CommonViewHolder

class ZipcodeCommonAdapter<T>(
    diffUtil: DiffUtil.ItemCallback<T>,
    private val onBindViewHolder: (CommonViewHolder, T) -> Unit,
    private val onClick: (T) -> Unit
) : ListAdapter<T, CommonViewHolder>(diffUtil) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonViewHolder {
        return CommonViewHolder(
            ItemCountryBinding.inflate(LayoutInflater.from(parent.context))
        )
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = getItem(position)
        onBindViewHolder.invoke(holder, item)
        // The listener is replaced on every bind, so a tap always reports the item the holder
        // currently shows.
        holder.itemView.setOnClickListener {
            onClick.invoke(item)
        }
    }
}
