/*
 * Shows the states of the country passed in the navigation arguments as a searchable list,
 * followed by one map-and-stamp row for that country. setupView joins both adapters in one list,
 * filters mainStateList by state name and hands viewModel.states to loadDataIn with a retry that
 * reloads the same country. Tapping a state starts its city load and opens the city screen,
 * tapping the stamp opens a popup, and the states value is cleared on destroy.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.BaseFragment
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.MapAndStampModel
import com.melteno.country_zipcode.data.model.State
import com.melteno.country_zipcode.fragments.zipcode.adapters.StampClickListener
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipcodeCommonAdapter
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_StateFragment as a subclass of BaseFragment, so this class gets injection
 * while keeping BaseFragment's members.
 */
@AndroidEntryPoint(BaseFragment::class)
class StateFragment : Hilt_StateFragment(), StampClickListener {
    private val navArgs by navArgs<StateFragmentArgs>()
    private val mainStateList = mutableListOf<State>()
    /**
     * Lazy so that STATE_DIFF, declared below, is already set when the adapter is first built; an
     * eager initializer would run first and get null.
     */
    private val stateAdapter: ZipcodeCommonAdapter<State> by lazy {
        ZipcodeCommonAdapter(STATE_DIFF, { holder, data ->
            holder.binding.tvCountry.text = data.stateName
            CommonUtils.loadImg(holder.binding.imFlag, R.drawable.logo_1)
        }, { gotoSelectCity(it) })
    }
    /**
     * Rows count as the same state by stateId and as unchanged only when the whole State is equal.
     */
    private val STATE_DIFF = object : DiffUtil.ItemCallback<State>() {
        override fun areItemsTheSame(oldItem: State, newItem: State): Boolean {
            return oldItem.stateId == newItem.stateId
        }

        override fun areContentsTheSame(oldItem: State, newItem: State): Boolean {
            return oldItem == newItem
        }

    }

    private fun retry() {
        viewModel.stateLoad(navArgs.country.countryId)
    }

    /**
     * The city load starts before navigating, and the tapped State goes to the city screen as its
     * argument.
     */
    fun gotoSelectCity(item: State) {
        viewModel.cityLoad(item.countryId, item.stateId)
        findNavController().navigate(
            StateFragmentDirections.actionStateFragmentToCityFragment(
                item
            )
        )
    }

    override fun setupView() {
        hideAppBar()
        with(binding) {
            viewSearch.etSearchCountry.hint = getString(R.string.search_state)
            // The state rows come first and the below-data rows come after them in the same
            // RecyclerView.
            rvZipCountry.adapter = ConcatAdapter(stateAdapter, belowDataAdapter)
        }
        belowDataAdapter.setStampClickListener(this)

        // Case-insensitive substring match on the state name, so typing "tex" keeps "Texas".
        onSearch(stateAdapter, mainStateList) { data, input ->
            data.stateName.contains(input, true)
        }

        // A single stamp entry built from the country argument's map URL, postal image,
        // description and name.
        val stampList = with(navArgs.country) {
            listOf(
                MapAndStampModel(
                    this.mapUrl,
                    this.countryImagePostal,
                    this.aboutCountry,
                    this.countryName
                )
            )
        }


        // The stamp list is submitted only inside the trailing block given to loadDataIn, not as
        // soon as setup runs.
        loadDataIn(viewModel.states, { retry() }, mainStateList, stateAdapter, getString(R.string.state),
            getString(R.string.country), navArgs.country.countryName) {
            belowDataAdapter.submitList(stampList)
        }
    }

    override fun changeHeaderText(textView: TextView) {
        textView.text = getString(R.string.choose_state)
    }

    override fun onStampPicClick() {
        StampPopupFragment.newInstance(navArgs.country.countryImagePostal,navArgs.country.countryName).show(childFragmentManager, StampPopupFragment.TAG)
    }

    companion object {
        private const val TAG = "StateFragment"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the states value to null when the fragment is destroyed.
        viewModel.states.value = null
    }
}
