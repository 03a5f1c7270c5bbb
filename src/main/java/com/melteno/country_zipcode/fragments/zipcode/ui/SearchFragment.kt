/*
 * Lets the user search zip codes by area text, optionally filtered by a country picked from a
 * spinner, and lists the results. onViewCreated wires the header, spinner, search and retry
 * buttons and the query passed in through navigation arguments. Every search goes through
 * performSearch, which records the query and hands it to ZipcodeViewModel together with the
 * current selectedCountry. The view model's searchResult stream then decides which of the shimmer,
 * result list, error text, empty-result text and retry button is shown. The binding, and so every
 * view access, is valid only between onViewCreated and onDestroyView.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.databinding.FragmentSearchBinding
import com.melteno.country_zipcode.fragments.zipcode.adapters.SearchResultAdapter
import com.melteno.country_zipcode.fragments.zipcode.viewmodel.ZipcodeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SearchFragment : Hilt_SearchFragment(R.layout.fragment_search) {
    companion object {
        private const val TAG = "SearchFragment"
    }
    /**
     * Non-null only between onViewCreated and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentSearchBinding? = null
    private val binding get() = _binding!!
    private val args: SearchFragmentArgs by navArgs()
    /**
     * Query of the most recent performSearch call, resent unchanged by the retry button.
     */
    private var lastSearch = ""
    private val zipcodeViewModel: ZipcodeViewModel by viewModels()
    private val searchAdapter by lazy { SearchResultAdapter() }
    /**
     * Default and fallback when the spinner yields no item; it is read only when a search starts,
     * so changing the spinner does not rerun the last search.
     */
    private var selectedCountry = "All"


    /**
     * Clean up the binding variable when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides both the platform action bar and the support action bar.
     */

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private fun hideAppBar() {
        // Hides the platform bar if there is one; the next line requires the host to be an
        // AppCompatActivity, or the cast throws.
        activity?.actionBar?.hide()
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    /**
     * Sets up the list adapter and layout manager for the recycler view.
     * Sets the title in the header layout.
     * Sets up the spinner listener.
     * Checks if the query parameter is blank and performs the search if it's not.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideAppBar()
        // Binds to the view already inflated from the layout id passed to the superclass
        // constructor.
        _binding = FragmentSearchBinding.bind(view)
        binding.layoutHeader.tvHeaderName.text = getString(R.string.search_by_area)
        val shimmering = binding.shimmerViewContainer
        // The shimmer stays hidden until the observer below receives a LOADING state.
        shimmering.visibility = View.GONE
        if (shimmering.isVisible) {
            shimmering.startShimmer()
        } else {
            shimmering.stopShimmer()
        }
        val list = binding.rvZipCountry
        list.adapter = searchAdapter
        list.layoutManager = LinearLayoutManager(list.context)
        list.setHasFixedSize(true)
        binding.layoutHeader.apply {
            tvClose.setOnClickListener {
                findNavController().navigateUp()
            }
        }
        binding.tvSelectedCountry.setOnClickListener {
        }
        binding.tvSelectedCountry.text = selectedCountry
        binding.spinnerCountry.setTitle(binding.spinnerCountry.context.getString(R.string.filter_by_country))

        // Rows use R.layout.ghost_layout, and onItemSelected hides the selected row view, so the
        // chosen country appears in tvSelectedCountry rather than inside the spinner.
        binding.spinnerCountry.adapter = ArrayAdapter(
            requireContext(), R.layout.ghost_layout, binding.spinnerCountry.resources
                .getStringArray(R.array.countries)
        )

        binding.spinnerCountry.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A failure to hide the selected view is logged so that the selection is still
                    // recorded below.
                    try {
                        (view as? TextView)?.visibility = View.GONE
                    } catch (e:Exception){
                        Log.e(TAG, "onItemSelected: error ", e)
                    }

                    selectedCountry = parent?.getItemAtPosition(position)?.toString() ?: "All"
                    binding.tvSelectedCountry.text = selectedCountry

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        binding.btnSearch.setOnClickListener {
            with(binding) {
                viewSearch.etSearchCountry.clearFocus()
                val input = viewSearch.etSearchCountry.text.toString()
                // Needs at least two characters and not all blank: "a" shows the toast, but " a"
                // (length 2, not blank) is searched as typed.
                if (input.isNotBlank() && input.length > 1)
                    performSearch(input)
                else
                    context?.let {
                        CommonUtils.showToast(
                            it,
                            getString(R.string.enter_some_text)
                        )
                    }
            }
        }

        with(binding.viewSearch.etSearchCountry) {
            showSoftInputOnFocus = true
            requestFocus()
            // A non-blank navigation query is searched immediately, with whatever selectedCountry
            // holds at that moment.
            setText(args.query)
            hint = getString(R.string.search_by_area)
            if (args.query.isNotBlank()) performSearch(args.query)
            setCompoundDrawables(null, null, null, null)
        }
        binding.btnRetry.setOnClickListener {
            // Resends the last query but with the current selectedCountry, which may differ from
            // the one first used.
            performSearch(lastSearch)
        }
        // LOADING shows only the shimmer. ERROR shows tvError with the error's message plus the
        // retry button. SUCCESS shows the list, and also tvNoResult when the response is empty.
        // START shows the list without changing its rows.
        zipcodeViewModel.searchResult.observe(viewLifecycleOwner) {
            with(binding) {
                val isLoading = it is IOState.LOADING
                shimmerViewContainer.isVisible = isLoading
                if (isLoading) {
                    shimmerViewContainer.startShimmer()
                } else {
                    shimmerViewContainer.stopShimmer()
                }
                rvZipCountry.isVisible = !isLoading && it !is IOState.ERROR
                tvError.isVisible = !isLoading && it is IOState.ERROR
                tvNoResult.isVisible = it is IOState.SUCCESS && it.response.isEmpty()
                btnRetry.isVisible = !isLoading && it is IOState.ERROR
                if (it is IOState.ERROR) {
                    tvError.text = it.error.message
                } else if (!isLoading && it != IOState.START && it is IOState.SUCCESS) {
                    searchAdapter.submitList(it.response)
                }
            }
        }
    }

    /**
     * Performs a search using the provided query.
     * Sets the last search query and triggers the search in the viewModel.
     * Hides the soft input from the window.
     */

    private fun performSearch(query: String) {
        lastSearch = query
        zipcodeViewModel.setSearch(query, selectedCountry)
        // If the fragment has no context, the cast yields null and hiding the keyboard is skipped.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.viewSearch.etSearchCountry.windowToken, 0)
    }

}
