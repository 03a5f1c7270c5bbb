/*
 * Shows the cities of the state passed in through navigation arguments, filters them by search
 * text, and opens the zipcode screen for the chosen city. The city list comes from
 * viewModel.cities and is handed to loadDataIn along with a retry callback, the full list and the
 * adapter. The adapter is chained with belowDataAdapter, which receives the state's image model
 * once data loads. Picking a city requests its zipcodes before navigating.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.BaseFragment
import com.melteno.country_zipcode.data.model.City
import com.melteno.country_zipcode.data.model.MapAndStampModel
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipcodeCommonAdapter
import java.util.ArrayList

class CityFragment : BaseFragment() {

    companion object {
        private val CITY_DIFF = object : DiffUtil.ItemCallback<City>() {
            override fun areItemsTheSame(oldItem: City, newItem: City) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: City, newItem: City) =
                oldItem.cityId == newItem.cityId
        }
    }

    /**
     * The state argument supplies the country and state ids, the state name and the image URL used
     * below.
     */
    private val navArgs: CityFragmentArgs by navArgs()

    /**
     * The full, unfiltered list, passed to both onSearch and loadDataIn so they work on the same
     * backing data.
     */
    private val mainList: MutableList<City> = ArrayList()
    private val cityAdapter by lazy {
        ZipcodeCommonAdapter(
            CITY_DIFF,
            { rvBinder, data ->
                rvBinder.binding.tvCountry.text = data.cityName
            },
            {
                openZip(it)
            }
        )
    }

    /**
     * Passed to loadDataIn so a failed load can request the same state's cities again.
     */
    private fun retry() {
        viewModel.cityLoad(
            navArgs.state.countryId,
            navArgs.state.stateId
        )
    }

    internal fun openZip(city: City) {
        // The zipcode request is issued before navigating, so loading has already started when the
        // next screen opens.
        viewModel.zipcodeLoad(city.countryId, city.stateId, city.cityId)

        val action = CityFragmentDirections.actionCityFragmentToZipSelectFragment(city)
        findNavController().navigate(action)
    }

    override fun setupView() {
        hideAppBar()

        binding.viewSearch.etSearchCountry.hint = getString(R.string.search_city)
        binding.rvZipCountry.adapter = ConcatAdapter(cityAdapter, belowDataAdapter)

        val list = listOf(MapAndStampModel(navArgs.state.stateUrl))
        onSearch(cityAdapter, mainList) { data, textInput ->
            data.cityName.contains(textInput, true)
        }

        loadDataIn(
            viewModel.cities,
            this::retry,
            mainList,
            cityAdapter,
            getString(R.string.city), getString(R.string.state), navArgs.state.stateName
        ) {
            belowDataAdapter.submitList(list)
        }
    }

    override fun changeHeaderText(textView: TextView) {
        textView.text = getString(R.string.choose_city)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared cities value so a later observer does not get this state's list.
        viewModel.cities.value = null
    }
}
