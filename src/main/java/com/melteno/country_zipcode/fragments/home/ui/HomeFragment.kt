/*
 * Builds the home screen as one vertical list made from five adapters, and sends taps from them to
 * other screens through the navigation controller. onViewCreated binds the view and takes the
 * zipcode and location view models from the hosting MainActivity. It then registers LiveData
 * observers that feed the pincode, the home menu items and the recent countries into their
 * adapters. Recent countries pass through a local MutableLiveData, which wraps each loaded list in
 * a one-element outer list. The binding exists only between onViewCreated and onDestroyView.
 */
package com.melteno.country_zipcode.fragments.home.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.databinding.FragmentHomeBinding
import com.melteno.country_zipcode.fragments.home.adapter.HomeAdapter
import com.melteno.country_zipcode.fragments.home.adapter.HomeZipcodeAdapter
import com.melteno.country_zipcode.fragments.home.adapter.SearchAdapter
import com.melteno.country_zipcode.fragments.home.adapter.ViewSynonymsAdapter
import com.melteno.country_zipcode.fragments.home.viewmodel.HomeViewModel
import com.melteno.country_zipcode.fragments.mylocation.viewmodel.MyLocationViewModel
import com.melteno.country_zipcode.fragments.zipcode.adapters.MostRecentCountryAdapter
import com.melteno.country_zipcode.fragments.zipcode.viewmodel.MostRecentCountryViewModel
import com.melteno.country_zipcode.fragments.zipcode.viewmodel.ZipcodeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment(R.layout.fragment_home) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment keeps no reference to a
     * destroyed view.
     */
    private var _binding: FragmentHomeBinding? = null
    private var myLocVM: MyLocationViewModel? = null
    /**
     * Throws if read outside the window from onViewCreated to onDestroyView, for example from a
     * callback that fires after the view is gone.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated, so calling openState before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ZipcodeViewModel
    private val mostRecentCountryViewModel: MostRecentCountryViewModel by viewModels()
    /**
     * Starts empty, so the recent-country adapter shows no rows until a SUCCESS emission arrives.
     */
    private val mostRecentCountryData = MutableLiveData<List<List<Country>>>(emptyList())
    private val homeVM: HomeViewModel by viewModels()

    /**
     * Starts the state load on the activity-held zipcode view model before navigating, so the
     * state screen can read the same view model's data.
     */
    fun openState(country: Country) {
        viewModel.stateLoad(country.countryId)
        findNavController().navigate(
            HomeFragmentDirections.actionNavHomeToStateFragment(
                country
            )
        )
    }

    private val rvAdapter by lazy {
        HomeAdapter {
            handleHomeToOtherPageTransition(it)
        }
    }

    /**
     * Any HomeItems value without a branch falls into else and does nothing.
     */
    fun handleHomeToOtherPageTransition(to: HomeItems) {
        when (to) {
            HomeItems.MY_LOCATION -> findNavController().navigate(
                HomeFragmentDirections.actionNavHomeToNavMyLocation()
            )

            HomeItems.SEARCH -> findNavController().navigate(
                HomeFragmentDirections.actionNavHomeToSearchFragment()
            )

            HomeItems.ZIPCODE -> findNavController().navigate(
                HomeFragmentDirections.actionNavHomeToNavZipcode()
            )

            HomeItems.GPS_CAMERA -> findNavController().navigate(
                HomeFragmentDirections.actionNavHomeToNavGpsCamera()
            )

            HomeItems.FAKE_ADDRESS -> findNavController().navigate(
                HomeFragmentDirections.actionNavHomeToFakeAddressFragment()
            )

            else -> {}
        }
    }

    private val mostRecentCountryAdapter by lazy {
        MostRecentCountryAdapter {
            openState(it)
        }
    }
    private val homeZipcodeAdapter by lazy {
        HomeZipcodeAdapter()
    }

    private val searchAdapter by lazy {
        SearchAdapter { text ->
            if (text.trim().length > 1) {
                findNavController().navigate(
                    HomeFragmentDirections.actionNavHomeToSearchFragment().setQuery(text)
                )
            } else {
                // Skips the toast when the fragment has no context.
                context?.let { CommonUtils.showToast(it, getString(R.string.enter_some_text)) }
            }
        }
    }
    private val synoymsAdapter by lazy {
        ViewSynonymsAdapter()
    }

    companion object {
        private const val TAG = "HomeFragment"
    }

    /**
     * The host activity must be an AppCompatActivity, or this cast throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    /**
     * Shows both the support and the framework action bar, and returns null when the activity or
     * its framework action bar is null.
     */
    private fun showAppBar(): Unit? {
        (activity as AppCompatActivity).supportActionBar?.show()
        return activity?.actionBar?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference here; any later read through binding throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Shows the bar again on every resume, because other screens may hide it.
        showAppBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentHomeBinding.bind(view)
        // The host must be MainActivity; both view models are shared with other screens through
        // it.
        viewModel = (requireActivity() as MainActivity).zipcodeAppViewModel
        myLocVM = (requireActivity() as MainActivity).myLocViewModel
        mostRecentCountryData.observe(viewLifecycleOwner) {
            mostRecentCountryAdapter.submitList(it)
        }
        binding.rvHome.apply {
            // Concatenation order fixes the on-screen order: zipcode card first, then the search
            // box, then recent countries, then the home menu items, then synonyms.
            adapter = ConcatAdapter(
                homeZipcodeAdapter,
                searchAdapter,
                mostRecentCountryAdapter,
                rvAdapter,
                synoymsAdapter
            )
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        // Skipped entirely if the activity gives no location view model.
        myLocVM?.currentPinCode?.observe(viewLifecycleOwner) {
            Log.d(TAG, "onViewCreated: pincode updated with $it")
            homeZipcodeAdapter.updatePincode(it)
        }

        // The observer is registered only once the fragment reaches STARTED. Because it is tied to
        // viewLifecycleOwner, it stops when the view is destroyed.
        lifecycleScope.launchWhenStarted {
            homeVM.homeItems.observe(viewLifecycleOwner) {
                rvAdapter.submitList(it)
            }
        }
        lifecycleScope.launchWhenCreated {
            mostRecentCountryViewModel.allMostRecentCountry.observe(viewLifecycleOwner) {
                when (it) {
                    is IOState.ERROR -> {
                        Log.d(TAG, "setupView: error in most recent country in home ${it.error}")
                    }

                    // LOADING and START leave the list showing its previous value.
                    IOState.LOADING, IOState.START -> {
                    }

                    is IOState.SUCCESS -> {
                        // SUCCESS carries its own LiveData. For example, an emission of [A, B, C]
                        // becomes [[A, B, C]], so the adapter gets a single entry holding the
                        // whole list. The list then scrolls back to the zipcode card at position
                        // 0.
                        it.response.observe(viewLifecycleOwner) {
                            mostRecentCountryData.value = listOf(it)
                            binding.rvHome.scrollToPosition(0)
                        }
                    }
                }

            }
        }
    }
}
