/*
 * Shows a list of countries with a row of recently picked countries above it, both in one
 * RecyclerView through a ConcatAdapter. Tapping a country in the main list records it as recent,
 * asks the shared view model to load its states, and navigates to the state screen. Tapping a
 * recent country only loads and navigates. The country list is fetched only while a global flag is
 * set; this fragment clears the flag after fetching and sets it again in onDestroy. Recent
 * countries pass from MostRecentCountryViewModel into a local LiveData that feeds the recent
 * adapter.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.util.Log
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.BaseFragment
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.Constants
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.fragments.zipcode.adapters.MostRecentCountryAdapter
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipcodeCommonAdapter
import com.melteno.country_zipcode.fragments.zipcode.viewmodel.MostRecentCountryViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class CountryFragment : Hilt_CountryFragment() {
    internal val mostRecentCountryViewModel: MostRecentCountryViewModel by viewModels()

    companion object {
        private const val TAG = "ZipcodeFragment"
        // Items match by countryId, so a renamed country with the same id is updated in place
        // rather than removed and re-added.
        val COUNTRY_DIFF_UTIL = object : DiffUtil.ItemCallback<Country>() {
            override fun areItemsTheSame(oldItem: Country, newItem: Country): Boolean =
                oldItem.countryId == newItem.countryId

            override fun areContentsTheSame(oldItem: Country, newItem: Country): Boolean =
                oldItem == newItem
        }
    }

    /**
     * The same list instance goes to loadDataIn and onSearch, so loading and searching work on one
     * shared list.
     */
    private val mainCountryList = mutableListOf<Country>()

    /**
     * Returns null when the fragment is not attached, because context is null then.
     */
    internal fun imgId(file: String): Int? =
        context?.let { CommonUtils.loadDrawableByName(it, file) }

    private val countryAdapter: ZipcodeCommonAdapter<Country> by lazy {
        ZipcodeCommonAdapter(COUNTRY_DIFF_UTIL,
            { bind, data ->
                bind.binding.tvCountry.text = data.countryName
                // The flag drawable name is "a" followed by the id, so countryId 12 looks up
                // "a12". When imgId gives null, loadImg is skipped.
                val drawable = "a${data.countryId}"
                val drawableId = imgId(drawable)
                drawableId?.let { img ->
                    CommonUtils.loadImg(bind.binding.imFlag, img)
                }
            }, { country ->
                //clicked country added to most recent countries
                mostRecentCountryViewModel.addCountry(country)
                // The country is recorded as recent before navigating, so it is stored even though
                // this screen is left right away.
                openState(country)
            })

    }

    private val mostRecentCountryAdapter by lazy {
        // Unlike the main list, a tap here does not call addCountry again.
        MostRecentCountryAdapter {
            openState(it)
        }
    }
    /**
     * Holds at most one element: the whole recent list wrapped in a list, so the recent adapter
     * shows a single item that carries every recent country. It starts as an empty outer list,
     * which shows nothing.
     */
    private val mostRecentCountryData = MutableLiveData(listOf<List<Country>>())

    internal fun openState(country: Country) {
        // State loading is requested with the country id before navigating, so it is already under
        // way when the state screen opens.
        viewModel.stateLoad(country.countryId)
        val navigation =
            CountryFragmentDirections.actionNavZipcodeToStateFragment(country)
        findNavController().navigate(navigation)
    }

    private fun retry() {
        viewModel.countryLoad()
    }

    override fun setupView() {
        hideAppBar()
        val smoothScroller = object : LinearSmoothScroller(requireContext()) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
        val concatAdapter = ConcatAdapter(mostRecentCountryAdapter, countryAdapter)
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        lifecycleScope.launchWhenCreated {
            mostRecentCountryViewModel.allMostRecentCountry.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is IOState.START, IOState.LOADING -> {

                    }
                    is IOState.SUCCESS -> {
                        // The success payload is itself LiveData, and each value it emits replaces
                        // the wrapped recent list.
                        result.response.observe(viewLifecycleOwner) {
                            mostRecentCountryData.value = listOf(it)
                        }
                    }
                    is IOState.ERROR -> {
                        Log.d(TAG, "setupView: error in most recent country ${result.error}")
                    }
                }
            }
        }
        // Fetches only on the first setup after the flag was set, so coming back to this screen
        // reuses the countries already loaded.
        if (Constants.countryLoadedFirstTime) {
            retry()
            Constants.countryLoadedFirstTime = false
        }
        loadDataIn(viewModel.countries,
            { retry() },
            mainCountryList,
            countryAdapter,
            getString(R.string.country),
            getString(R.string.country),
            "") {
            // Registered in the trailing block given to loadDataIn. When recent countries exist,
            // it scrolls to position 0 so the recent row is in view.
            mostRecentCountryData.observe(viewLifecycleOwner) {
                mostRecentCountryAdapter.submitList(it)
                if (it.isNotEmpty()) {
                    smoothScroller.targetPosition = 0
                    linearLayoutManager.startSmoothScroll(smoothScroller)
                }
            }
        }
        viewModel.countries.observe(viewLifecycleOwner) {
            // The list shows only for a successful, non-empty result.
            binding.rvZipCountry.isVisible = (it is IOState.SUCCESS && it.response.isNotEmpty())
        }
        binding.btnRetry.setOnClickListener { retry() }
        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        val lineDrawable = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.recycler_divider_line
        )
        binding.rvZipCountry.apply {
            adapter = concatAdapter
            lineDrawable?.let {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(dividerItemDecoration)
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            isNestedScrollingEnabled = false
        }
        // The match ignores case, so typing "ger" keeps "Germany".
        onSearch(countryAdapter, mainCountryList) { data: Country, input: String ->
            data.countryName.contains(input, true)
        }
    }

    override fun changeHeaderText(textView: TextView) {
        textView.text = getString(R.string.choose_country)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the flag again makes the next instance of this fragment fetch countries again.
        Constants.countryLoadedFirstTime = true
    }

}
