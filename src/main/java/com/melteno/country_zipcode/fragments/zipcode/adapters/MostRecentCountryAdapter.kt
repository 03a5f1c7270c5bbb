package com.melteno.country_zipcode.fragments.zipcode.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.databinding.MostRecentCountryViewBinding

/**
 * @property onClick
 */
class MostRecentCountryAdapter(
    private val onClick: (Country) -> Unit
) : ListAdapter<List<Country>, MostRecentCountryAdapter.MostRecentCountryVH>(DIFF_UTIL) {

    /**
     * @property recentCountryHolderAdapter [ListAdapter] that shows the most recent countries
     */
    private val recentCountryHolderAdapter by lazy {
           // Forwards taps from the inner list to this adapter's onClick so callers handle clicks
           // in one place.
           MostRecentCountryHolderAdapter({ onClick(it)})
    }

    /**
     * companion object for this Adapter
     */
    companion object {
        private const val TAG = "MostRecentCountryAdapte"

        /**
         * [DiffUtil.ItemCallback] used to compare the new and old data and determine minimal edits
         * to list data
         *
         * @see [MostRecentCountryAdapter.MostRecentCountryVH]
         * @see [CountryFragment.COUNTRY_DIFF_UTIL]
         */
        private val DIFF_UTIL = object : DiffUtil.ItemCallback< List<Country> >() {
            // Two lists with equal elements count as the same item, so identity here is the whole
            // list's contents, not a key.
            override fun areItemsTheSame(oldItem:  List<Country> , newItem:  List<Country> ) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: List<Country>, newItem: List<Country>): Boolean {

                // Lists of different sizes can never match, so the element-wise zip only runs when
                // sizes agree; zip alone would ignore trailing extra elements.
                return if (oldItem.size == newItem.size) {
                    // Compares pairs in order; for example [A, B] against [B, A] is not the same
                    // contents.
                    oldItem.zip(newItem){ o, n ->
                        o == n
                    }.all { it }
                } else {
                    false
                }
            }
        }
    }

    /**
     * This class represents a view holder
     * @param binding
     */
    inner class MostRecentCountryVH(val binding: MostRecentCountryViewBinding)
        : RecyclerView.ViewHolder(binding.root) {

            /**
             * Initialize the [binding] to have no visibility
             */
        init {
            // Every holder starts hidden, so an empty list leaves the row invisible instead of
            // showing an empty header.
            binding.root.visibility = View.GONE
        }

        /**
         * @param countryList `List< Country >
         *  binds [countryList] to UI
         */
        fun bind(countryList: List<Country>) {
            with(CommonUtils) {
                // Nothing runs for an empty list, so a holder that was shown earlier keeps its
                // previous visibility and contents.
                countryList.isNotEmpty().isTrueThen {

                    // The inner adapter is created lazily once per outer adapter and shared by all
                    // its holders, so each bind replaces the list every holder shows.
                    recentCountryHolderAdapter.submitList(countryList)
                    binding.llMostRecentRoot.visibility = View.VISIBLE
                    binding.rvMostRecent.visibility = View.VISIBLE
                    binding.tvMostRecent.visibility = View.VISIBLE
                    // The adapter and layout manager are set again on every bind; a new horizontal
                    // LinearLayoutManager replaces the old one each time.
                    binding.rvMostRecent.adapter = recentCountryHolderAdapter
                    binding.rvMostRecent.layoutManager = LinearLayoutManager(
                        binding.root.context,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    binding.rvMostRecent.setHasFixedSize(true)
                }
            }
        }
    }


    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML layout file.
     *
     * @param parent
     * @param viewType
     * @return [MostRecentCountryVH]
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MostRecentCountryVH {

        // Inflates with attachToRoot false, as RecyclerView attaches the view itself.
        val v = MostRecentCountryViewBinding.bind(
            LayoutInflater.from(parent.context).
            inflate(R.layout.most_recent_country_view,
                parent,
                false)
        )
        return MostRecentCountryVH(v)
    }

    /**
     * Called by RecyclerView to display the data at the specified [position].This method
     * should update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * [position].
     * @param holder the ViewHolder which should be updated to represent the contents of the item at
     * the given [position] in the data set
     * @param position
     */
    override fun onBindViewHolder(holder: MostRecentCountryVH, position: Int) {

        val country = getItem(position)
        // Empty lists are not bound, and the holder is hidden as its init block does.
        if (country.isNotEmpty()) {
            holder.bind(country)
        } else holder.binding.root.visibility = View.GONE
    }

}
