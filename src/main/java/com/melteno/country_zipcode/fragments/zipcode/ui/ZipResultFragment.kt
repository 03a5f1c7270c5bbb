/*
 * Lists the areas returned for the zipcode passed in the navigation arguments, as plain rows that
 * do nothing when tapped. setupView hides the search bar, attaches the adapter, registers an
 * area-name filter over mainList and hands viewModel.zipcodeResults to loadDataIn. Its retry
 * repeats the same request, built from the country, state, city and zipcode ids. The results value
 * is cleared when the fragment is destroyed.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.BaseFragment
import com.melteno.country_zipcode.data.model.ZipcodeResult
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipcodeCommonAdapter

class ZipResultFragment : BaseFragment() {
    private val navArgs by navArgs<ZipResultFragmentArgs>()
    private val mainList = mutableListOf<ZipcodeResult>()
    private val zipCodeResAdapter: ZipcodeCommonAdapter<ZipcodeResult> by lazy {
        ZipcodeCommonAdapter(zipResDiff, { holder, data ->
            holder.binding.tvCountry.text = data.zipcodeArea
            // Both the clickable flag and the listener are cleared, so tapping a row does nothing
            // and the empty click block below never runs.
            holder.binding.root.isClickable = false
            holder.itemView.setOnClickListener(null)
        }, {
        })
    }
    private val zipResDiff = object : DiffUtil.ItemCallback<ZipcodeResult>() {
        override fun areItemsTheSame(oldItem: ZipcodeResult, newItem: ZipcodeResult): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ZipcodeResult, newItem: ZipcodeResult): Boolean {
            return oldItem.zipcodeResultId == newItem.zipcodeResultId
        }

    }

    /**
     * Sends the same four ids from the zipcode argument again, in country, state, city, zipcode
     * order.
     */
    private fun retry() {
        viewModel.zipcodeResult(
            navArgs.zipcode.countryId, navArgs.zipcode.stateId,
            navArgs.zipcode.cityId, navArgs.zipcode.zipcodeId
        )
    }


    override fun setupView() {
        hideAppBar()
        // The search bar is hidden here, even though its hint and the filter below are still set.
        binding.viewSearch.root.visibility = View.GONE
        with(binding) {
            viewSearch.etSearchCountry.hint = getString(R.string.search_zipcode)
            rvZipCountry.adapter = zipCodeResAdapter
        }
        // Case-insensitive substring match on zipcodeArea.
        onSearch(zipCodeResAdapter, mainList) { data, input ->
            data.zipcodeArea.contains(input, true)
        }
        // The trailing block is empty, because this screen has no extra rows to submit once data
        // loads.
        loadDataIn(
            viewModel.zipcodeResults, { retry() }, mainList,
            zipCodeResAdapter, getString(R.string.zipcode_result),
            getString(R.string.zipcode), navArgs.zipcode.zipcodeName
        ) {
        }
    }

    override fun changeHeaderText(textView: TextView) {
        textView.text = getString(R.string.area_of_zip_code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the results value to null when the fragment is destroyed.
        viewModel.zipcodeResults.value = null
    }
}
