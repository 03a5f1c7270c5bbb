/*
 * Shows a list of HomeItemsModel cards. Each row first gets a default logo, then a drawable looked
 * up by the model's imageName. A tap hands the row's HomeItems to the onClick callback.
 * ListAdapter diffs each submitted list with the companion callback, and onBindViewHolder passes
 * getItem(position) to the holder's bind.
 */
package com.melteno.country_zipcode.fragments.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.data.model.HomeItemsModel
import com.melteno.country_zipcode.databinding.HomeCardItemBinding
import com.squareup.picasso.Picasso

class HomeAdapter(
    private val onClick: (HomeItems) -> Unit
) : ListAdapter<HomeItemsModel, HomeAdapter.HomeViewHolder>(diffUtil) {


    inner class HomeViewHolder(private val binding: HomeCardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind, so the first logo load resets a recycled view that may still show
         * the image of a previous row.
         */
        fun bind(homeItems: HomeItemsModel) {
            // Load a default placeholder image
            Picasso.get().load(R.drawable.logo_1).into(binding.ivHomeRV)

            // Load the actual image based on the imageName
            val imageResourceId = binding.root.context.resources.getIdentifier(
                homeItems.imageName,
                "drawable",
                binding.root.context.packageName
            )
            // getIdentifier returns 0 when no drawable has that name, for example a misspelled
            // imageName, so in that case the logo from the first load stays.
            if (imageResourceId != 0) {
                Picasso.get().load(imageResourceId)
                    .placeholder(R.drawable.logo_1) // Set a placeholder image while loading
                    .into(binding.ivHomeRV)
            }

            // Handle click events
            binding.root.setOnClickListener {
                onClick(homeItems.homeItems)
            }
        }
    }

    // Create and return a ViewHolder for the RecyclerView
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.home_card_item, parent, false)
        val binding = HomeCardItemBinding.bind(view)
        return HomeViewHolder(binding)
    }

    // Bind data to the ViewHolder
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        // Utility to optimize RecyclerView performance
        private val diffUtil = object : DiffUtil.ItemCallback<HomeItemsModel>() {
            override fun areItemsTheSame(
                oldItem: HomeItemsModel,
                newItem: HomeItemsModel
            ): Boolean {
                // Item identity uses the model's equals, so two rows count as the same item only
                // when they compare equal.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: HomeItemsModel,
                newItem: HomeItemsModel
            ): Boolean {
                // Contents match only when both models hold the very same HomeItems instance; an
                // equal but separate instance counts as changed.
                return oldItem.homeItems === newItem.homeItems
            }
        }
    }
}
