/*
 * Lists the zipcodes of the city passed in the navigation arguments and opens a result screen for
 * the one that is tapped. setupView gives one lazily built adapter and the shared mainList to both
 * the name search and loadDataIn. retry reloads the list using the city's ids. onDestroy clears
 * the zipcode value in the view model.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.BaseFragment
import com.melteno.country_zipcode.data.model.Zipcode
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipcodeCommonAdapter

class ZipSelectFragment : BaseFragment() {
    private val navArgs by navArgs<ZipSelectFragmentArgs>()
    private val mainList = mutableListOf<Zipcode>()

    /**
     * Rows count as the same item when their zipcodeId matches, and they are redrawn only when the
     * whole Zipcode differs by equals.
     */
    private val ZIPCODE_DIFF = object : DiffUtil.ItemCallback<Zipcode>() {
        override fun areItemsTheSame(oldItem: Zipcode, newItem: Zipcode) =
            oldItem.zipcodeId == newItem.zipcodeId

        override fun areContentsTheSame(oldItem: Zipcode, newItem: Zipcode) =
            oldItem == newItem
    }

    /**
     * Built lazily so that the RecyclerView, onSearch and loadDataIn all use this one instance.
     */
    private val zipcodeAdapter by lazy {
        ZipcodeCommonAdapter(
            ZIPCODE_DIFF,
            onBindViewHolder = { binder, zipcode ->
                binder.binding.tvCountry.text = zipcode.zipcodeName
            },
            onClick = {
                openZipDetails(it)
            }
        )
    }

    private fun retry() {
        viewModel.zipcodeLoad(navArgs.city.countryId, navArgs.city.stateId, navArgs.city.cityId)
    }

    /**
     * Requests the result for all four ids first, then navigates with the Zipcode itself as the
     * argument.
     */
    fun openZipDetails(zipcode: Zipcode) {
        viewModel.zipcodeResult(
            zipcode.countryId,
            zipcode.stateId,
            zipcode.cityId,
            zipcode.zipcodeId
        )
        val direction =
            ZipSelectFragmentDirections.actionZipSelectFragmentToZipResultFragment(zipcode)
        findNavController().navigate(direction)
    }

    override fun setupView() {
        hideAppBar()
        binding.viewSearch.etSearchCountry.hint = getString(R.string.search_zipcode)
        binding.rvZipCountry.adapter = zipcodeAdapter
        // The filter matches the input anywhere in zipcodeName and ignores case, so "ber" matches
        // "Berlin Mitte".
        onSearch(zipcodeAdapter, mainList) { data, input ->
            data.zipcodeName.contains(input, true)
        }
        loadDataIn(
            viewModel.zipcodes, ::retry, mainList, zipcodeAdapter,
            getString(R.string.zipcode), getString(R.string.city), navArgs.city.cityName
        ) {
        }
    }

    override fun changeHeaderText(textView: TextView) {
        textView.text = getString(R.string.choose_zip)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the zipcodes value to null after the fragment is destroyed.
        viewModel.zipcodes.value = null
    }
}
