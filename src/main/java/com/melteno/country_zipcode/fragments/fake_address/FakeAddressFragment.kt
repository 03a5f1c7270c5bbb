/*
 * Shows a list of countries in a RecyclerView and opens a country's fake-address details when a
 * row is tapped. The view model's countryList state is observed once the view exists, and each
 * state switches the shimmer, list, error text, no-result text and retry button. The binding is
 * only valid between onViewCreated and onDestroyView. Retry and the error alert both call
 * fetchCountryList again, which feeds the same observer.
 */
package com.melteno.country_zipcode.fragments.fake_address

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.shimmer.ShimmerFrameLayout
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.FakeAddressCountryList
import com.melteno.country_zipcode.databinding.FragmentFakeAddressBinding
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipcodeCommonAdapter

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class FakeAddressFragment : Hilt_FakeAddressFragment(R.layout.fragment_fake_address) {

    /**
     * Nullable backing field for the view binding; it is set in onViewCreated and cleared in
     * onDestroyView, so it lives only as long as the view.
     */
    private var _binding: FragmentFakeAddressBinding? = null
    private val fakeAddressViewModel: FakeAddressViewModel by viewModels()
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    /**
     * Holds the same container as binding.shimmerViewContainer, kept separately so the observer
     * can reach it through a null-safe call.
     */
    private var shimmer: ShimmerFrameLayout?=null

    /**
     * Built on first use and kept for the fragment's whole life, so one adapter is reused each
     * time the view is recreated; onDestroyView detaches it from the old RecyclerView.
     */
    private val countryAdapter by lazy {
        ZipcodeCommonAdapter(
            COUNTRY_DIFF_UTIL,
            { bind, country ->
                bind.binding.tvCountry.text=country.countryName
                // The flag drawable name is "a" followed by the country id, so id 12 looks up a
                // drawable named "a12".
                val flag = ("a" + country.id)
                val img = imgId(flag)
                // When no drawable is found, nothing is loaded into the flag view for that row.
                if (img != null) {
                    CommonUtils.loadImg(bind.binding.imFlag, img)
                }
            },
            {
                openFakeAddressDetails(it)

            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list lets go of the fragment's adapter, and the binding and shimmer are released
        // with the view; binding (and its !!) throws after this point.
        binding.rvZipCountry.adapter = null
        _binding = null
        shimmer = null
    }

    /**
     * Returns null when the fragment has no context, for example after it is detached; otherwise
     * it returns what loadDrawableByName gives for that name.
     */
    private fun imgId(file: String): Int? {
       return context?.let { CommonUtils.loadDrawableByName(it, file) }
    }

    /**
     * Navigate To The Fake Address Details Of The Selected Country
     **/
    private fun openFakeAddressDetails(country: FakeAddressCountryList) {
        // The destination's slug argument is set before navigating, so the details screen knows
        // which country to load.
        val action = FakeAddressFragmentDirections.actionFakeAddressFragmentToFakeAddressDetailsFragment()
        action.slug = country.countrySlug
        findNavController().navigate(action)
    }

    /**
     * Function To Retry BY Call Country API
     **/
    fun retry() {
        // The fetch is suspended until the lifecycle reaches at least CREATED. It reuses the same
        // view model, so the existing observer receives the new states.
        lifecycleScope.launchWhenCreated{
            fakeAddressViewModel.fetchCountryList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Menu callbacks are enabled so that onCreateOptionsMenu runs and can empty the menu.
        setHasOptionsMenu(true)  // show option menu
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears every item already in the menu, so this screen shows no options.
        menu.clear()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentFakeAddressBinding.bind(view)

        shimmer =binding.shimmerViewContainer

        binding.btnRetry.setOnClickListener { retry() }

        // If the drawable cannot be resolved, the decoration keeps its default divider.
        val divider = AppCompatResources.getDrawable(requireContext(), R.drawable.recycler_divider_line)
        val recyclerView = binding.rvZipCountry
        val linearLayoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.apply {
            adapter = countryAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                if (divider != null) {
                    setDrawable(divider)
                }
            })
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            isNestedScrollingEnabled = false
        }
        // A fetch starts each time the view is created, including after returning from the details
        // screen.
        lifecycleScope.launchWhenCreated {
            fakeAddressViewModel.fetchCountryList()
            // Uses the view's lifecycle owner, so the observer is removed with the view and never
            // touches a cleared binding.
            fakeAddressViewModel.countryList.observe(
                this@FakeAddressFragment.viewLifecycleOwner
            ) { countryResponse ->
                shimmer?.apply {
                    // The shimmer is visible only while the state is LOADING.
                    isVisible = countryResponse is IOState.LOADING
                    if (countryResponse is IOState.LOADING) startShimmer()
                }

                with(binding.rvZipCountry) {
                    // The list is hidden for LOADING and ERROR and shown for START and SUCCESS.
                    isVisible = !(countryResponse is IOState.LOADING || countryResponse is IOState.ERROR)
                }
                with(binding.tvError) {
                    // The error text is shown only for ERROR.
                    isVisible = !(countryResponse is IOState.LOADING) && countryResponse is IOState.ERROR
                }
                with(binding.tvNoResult) {
                    // Reset on every state; only an empty SUCCESS turns it back on.
                    isVisible = false
                }
                with(binding.btnRetry) {
                    isVisible = !(countryResponse is IOState.LOADING) && countryResponse is IOState.ERROR
                }
                when (countryResponse) {
                    is IOState.LOADING -> {
                        binding.apply {
                            // The shimmer is started through both references, which point to the
                            // same view.
                            shimmer?.apply { startShimmer() }
                            shimmerViewContainer.startShimmer()
                            rvZipCountry.isVisible = false
                        }
                    }
                    is IOState.START -> {}
                    is IOState.SUCCESS -> {
                        binding.apply {
                            shimmerViewContainer.apply {
                                stopShimmer()
                                isVisible = false
                            }
                            rvZipCountry.isVisible = true
                            tvError.isVisible = false
                            tvNoResult.isVisible = false
                            btnRetry.isVisible = false
                        }
                        // An empty list clears the rows of an earlier load and shows tvNoResult.
                        if (countryResponse.response.data.isEmpty()) {
                            countryAdapter.submitList(emptyList())
                            binding.apply {
                                tvNoResult.isVisible = true
                            }
                        }
                        else
                            countryAdapter.submitList(countryResponse.response.data.sortedBy { it.countryName })
                    }
                    is IOState.ERROR -> {
                        shimmer?.apply {
                            stopShimmer()
                            isVisible = false
                        }
                        with(binding.tvError) {
                            isVisible = true
                        }
                        with(binding.btnRetry) {
                            isVisible = true
                        }
                        // The alert's actions call retry() again or navigate up and leave this
                        // screen; the title shows the error code, for example "Error 404".
                        CommonUtils.showAlert(
                            requireContext(),
                            { retry() },
                            { },
                            "Error ${countryResponse.error.code}",
                            countryResponse.error.message,
                            getString(R.string.retry),
                            {
                                findNavController().navigateUp()
                            }
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "FakeAddressFragment"
        /**
         * The diff callback treats rows with the same id as the same item, and redraws a row only
         * when the objects differ under their equals.
         */
        val COUNTRY_DIFF_UTIL = object :
            DiffUtil.ItemCallback<FakeAddressCountryList>() {
            override fun areItemsTheSame(
                oldItem: FakeAddressCountryList,
                newItem: FakeAddressCountryList
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: FakeAddressCountryList,
                newItem: FakeAddressCountryList
            ): Boolean {
                return oldItem==newItem
            }
        }
    }
}
