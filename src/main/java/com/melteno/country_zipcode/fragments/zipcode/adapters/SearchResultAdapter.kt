/*
 * Shows search results as rows with an area name and a zipcode, and each row can expand to a block
 * with city, state, country and zipcode. ListAdapter diffs each new list with the rules in diff,
 * then onBindViewHolder fills a holder through bind. A click listener set once per holder in init
 * toggles the expansion. bind resets every holder to collapsed, so an expanded row does not stay
 * expanded after it is rebound.
 */
package com.melteno.country_zipcode.fragments.zipcode.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.SearchResult
import com.melteno.country_zipcode.databinding.ItemSearchResultBinding

class SearchResultAdapter :
    ListAdapter<SearchResult, SearchResultAdapter.SearchResultVH>(diff) {
    companion object {
        /**
         * Rows with the same id count as the same row, so they are moved rather than recreated. A
         * full equals check then decides whether that row must be bound again.
         */
        val diff = object : DiffUtil.ItemCallback<SearchResult>() {
            override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean {
                return oldItem == newItem
            }
        }
    }

    inner class SearchResultVH(private val binding: ItemSearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SearchResult) {
            val context = binding.root.context
            binding.apply {
                tvAreaName.text = item.areaName
                // The zipcode appears twice: here in the collapsed header and again in the
                // expanded block below.
                tvZipcode.text = context.getString(R.string.search_zipcode_res, item.zipcode)
                // A reused holder starts collapsed, with the down arrow, whatever row it showed.
                mainResult.root.visibility = View.GONE
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_keyboard_arrow_down_black_24dp, 0)
            }

            binding.mainResult.apply {
                tvCity.text = context.getString(R.string.search_city_res, item.city)
                tvState.text = context.getString(R.string.search_state_res, item.state)
                tvCountry.text = context.getString(R.string.search_country_res, item.country)
                tvZipcode.text = context.getString(R.string.search_zipcode_res, item.zipcode)
            }
        }

        /**
         * Runs once per holder, so the listener reads the binding's current state at tap time
         * instead of capturing an item.
         */
        init {
            // Tapping the row expands or collapses the detailed result
            binding.root.setOnClickListener {
                // Expanded state lives only in the view; bind collapses it again for each row.
                binding.mainResult.root.visibility =
                    if (binding.mainResult.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                // The arrow follows the new visibility: up when the block is expanded, down when
                // it is collapsed.
                val drawTop: Drawable? = ContextCompat.getDrawable(
                    binding.root.context,
                    if (binding.mainResult.root.visibility == View.VISIBLE)
                        R.drawable.baseline_keyboard_arrow_up_black_24dp
                    else
                        R.drawable.baseline_keyboard_arrow_down_black_24dp
                )
                binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawTop, null)
                // isFadeOut is true when the block was just hidden, so hiding fades out and
                // showing fades in.
                binding.mainResult.root.startAnimation(
                    CommonUtils.fadeAnim(
                        isFadeOut = !(binding.mainResult.root.visibility == View.VISIBLE)
                    )
                )
            }
        }
    }


    /**
     * The row is inflated with the parent for layout params but not attached, because RecyclerView
     * adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultVH {
        return SearchResultVH(
            ItemSearchResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SearchResultVH, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }
}
