/*
 * Shows saved addresses from a paged stream as list rows with the address, coordinates, postal
 * code and saved time. The DiffUtil callback treats rows with equal ids as the same entry and
 * redraws one only when its equals check fails. Row taps go back through the onClick lambda given
 * to the constructor, while the two copy icons put text on the clipboard through CommonUtils.
 * itemAt gives outside code the item at an adapter position.
 */
package com.melteno.country_zipcode.fragments.saved_locations.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.UserAddress
import com.melteno.country_zipcode.databinding.ItemLocationBinding

class SavedLocationAdapter(private val onClick: (UserAddress) -> Unit) :
    PagingDataAdapter<UserAddress, SavedLocationAdapter.SavedLocationViewHolder>(addressDiffUtil) {
    companion object {
        /**
         * Items are matched by id, so an edited address keeps its row and is only rebound;
         * contents are compared with equals.
         */
        private val addressDiffUtil = object : DiffUtil.ItemCallback<UserAddress>() {
            override fun areItemsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean {
                return oldItem == newItem
            }

        }
    }

    inner class SavedLocationViewHolder(val binding: ItemLocationBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SavedLocationViewHolder {
        /**
         * attachToRoot is false because the RecyclerView adds the row view itself.
         */
        val itemBinding = ItemLocationBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_location, parent, false)
        )
        return SavedLocationViewHolder(itemBinding)
    }

    override fun onBindViewHolder(
        holder: SavedLocationViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // getItem returns null for a placeholder not yet loaded; nothing is bound then.
        item?.let {
            with(holder.binding) {
                tvAddress.text = it.address
                // The format string gets latitude first, then longitude.
                tvLatLang.text = root.context.getString(
                    R.string.lat_lang_formatted, it.latitude, it.longitude
                )
                tvZipcode.text = it.postalCode
                tvSaveTime.text = CommonUtils.sdf.format(it.savedDate)
                // Listeners are set on every bind, so a recycled holder drops the callbacks of the
                // item it showed before.
                holder.itemView.setOnClickListener { onClick(item) }
                ivCopyAddress.setOnClickListener {
                    // Copied text is the address, a newline, then for example "Latitude 1.5,
                    // Longitude 2.0".
                    CommonUtils.copyToClipBoard(
                        root.context, "${item.address}\nLatitude ${item.latitude}, Longitude ${item.longitude}"
                    )
                }
                ivCopyZipcode.setOnClickListener {
                    CommonUtils.copyToClipBoard(
                        root.context, item.postalCode
                    )
                }
            }
        }
    }

    /**
     * Like getItem, this can return null, and reading a position near a loaded edge can make the
     * paging library fetch more pages.
     */
    fun itemAt(pos: Int) = getItem(pos)
}
