/*
 * Fetches one generated address for the navigation argument slug through the view model and shows
 * it as label and value rows in a list, where each row hands its value to the clipboard.
 * onViewCreated binds the views, sets up the list, starts the first fetch and observes the view
 * model's address state. Each state switches which of the shimmer placeholder, list, title, error
 * text and buttons are visible. retry and regenerate both launch fetches in the lifecycle scope,
 * and regenerate also sends the city last shown.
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
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.FakeDataPair
import com.melteno.country_zipcode.databinding.FragmentFakeAddressDetailsBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class FakeAddressDetailsFragment :
    Hilt_FakeAddressDetailsFragment(R.layout.fragment_fake_address_details) {

    /**
     * Set in onViewCreated and nulled in onDestroy; the binding getter uses !!, so reading it
     * while this is null throws.
     */
    private var _binding: FragmentFakeAddressDetailsBinding? = null
    private val binding get() = _binding!!
    /**
     * Kept separately so onPause and onResume can stop and start the animation; it stays null
     * until the first onViewCreated.
     */
    private var shimmer: ShimmerFrameLayout? = null
    /**
     * Lazy, so one adapter is built per fragment instance and reused if the view is recreated; its
     * callback gets a row's text and passes it to copy.
     */
    private val fakeAdapter by lazy {
        FakeAddressDetailsAdapter {
            copy(it)
        }
    }

    private val fakeAddressViewModel by viewModels<FakeAddressViewModel>()

    private val args: FakeAddressDetailsFragmentArgs by navArgs()

    private var currentAdd: String = ""

    companion object {
        private const val TAG = "FakeAddressDetailsFragm"
    }


    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Stops the animation while paused; onResume restarts it whenever a shimmer exists, even if it
     * is currently hidden.
     */
    override fun onPause() {
        shimmer?.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        shimmer?.startShimmer()
    }


    private fun copy(text: String) {
        // If the fragment is detached, context is null and nothing is copied.
        context?.let { CommonUtils.copyToClipBoard(it, text) }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentFakeAddressDetailsBinding.bind(view)
        shimmer = binding.shimmerViewContainer
        binding.btnRetry.setOnClickListener {
            retry()
        }
        binding.btnRegenerate.setOnClickListener {
            regenerate()
        }
        binding.apply {

            // The drawable can be null; the decoration then keeps its default divider.
            val drawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.recycler_divider_line
            )
            rvFakeAddress.apply {
                adapter = fakeAdapter
                val dividerItemDecoration =
                    DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
                drawable?.let {
                    dividerItemDecoration.setDrawable(it)
                }
                setHasFixedSize(true)
                addItemDecoration(dividerItemDecoration)
                layoutManager = LinearLayoutManager(requireContext())
                isNestedScrollingEnabled = false
            }

        }
        // The block calls retry to start the first fetch and then registers the observer on the
        // view lifecycle, so the observer is removed when the view is destroyed.
        lifecycleScope.launchWhenCreated {
            retry()
            fakeAddressViewModel.fakeAddress.observe(viewLifecycleOwner) {
                shimmer?.apply {
                    // The placeholder is visible only in the loading state.
                    isVisible = it is IOState.LOADING
                    if (it is IOState.LOADING) {
                        startShimmer()
                    }
                }
                binding.apply {
                    // These lines set a base visibility for every state, and the when branches
                    // below then override parts of it. For example, START leaves the list,
                    // regenerate button and title visible and all error views hidden. ERROR shows
                    // only the error text and retry button.
                    rvFakeAddress.isVisible = (it !is IOState.LOADING && it !is IOState.ERROR)
                    btnRegenerate.isVisible = (it !is IOState.LOADING && it !is IOState.ERROR)
                    tvFakeAddressTitle.isVisible = (it !is IOState.LOADING && it !is IOState.ERROR)
                    tvError.isVisible = (it !is IOState.LOADING && it is IOState.ERROR)
                    // This text is shown only by the empty-data case of the success branch.
                    tvNoSavedLocation.isVisible = false
                    btnRetry.isVisible = (it !is IOState.LOADING && it is IOState.ERROR)
                }
                when (it) {
                    is IOState.LOADING -> {
                        shimmer?.startShimmer()
                        binding.shimmerViewContainer.startShimmer()
                        binding.rvFakeAddress.isVisible = false
                    }
                    is IOState.ERROR -> {
                        shimmer?.stopShimmer()
                        shimmer?.isVisible = false
                        binding.tvError.isVisible = true
                        binding.btnRetry.isVisible = true
                        // The alert receives a lambda that calls retry, an empty lambda, a title
                        // built from the error code, the error message, the retry label and a
                        // final lambda that navigates up. A code of 500 gives the title "Error
                        // 500".
                        CommonUtils.showAlert(
                            requireContext(),
                            { retry() },
                            {},
                            "Error ${it.error.code}",
                            it.error.message,
                            getString(R.string.retry)
                        ) {
                            findNavController().navigateUp()
                        }
                    }
                    // Nothing is added here, so START keeps the base visibility set above.
                    IOState.START -> {

                    }
                    is IOState.SUCCESS -> {
                        binding.apply {
                            shimmerViewContainer.stopShimmer()
                            shimmerViewContainer.isVisible = false
                            rvFakeAddress.isVisible = true
                            tvError.isVisible = false
                            tvNoSavedLocation.isVisible = false
                            btnRetry.isVisible = false
                            tvFakeAddressTitle.isVisible = true
                            // An empty data list still counts as success: the list and title of
                            // an earlier address are hidden and the "no saved location" text is
                            // shown.
                            if (it.response.data.isEmpty()) {
                                rvFakeAddress.isVisible = false
                                tvFakeAddressTitle.isVisible = false
                                binding.tvNoSavedLocation.isVisible = true
                            } else {
                                // Only the first entry is shown, and any further entries are
                                // ignored.
                                val address = it.response.data[0]
                                binding.tvFakeAddressTitle.text =
                                    getString(R.string.fake_address_for, address.country)
                                binding.tvFakeAddressTitle.isVisible = true
                                // Stored so that regenerate() can pass this city as part, which
                                // asks the view model for a different address from the one on
                                // screen.
                                currentAdd = address.cityName
                                // Fourteen rows are built. Full Address joins street, city, state
                                // and zip with single spaces, so "1 Main St", "Springfield", "IL"
                                // and "62701" give "1 Main St Springfield IL 62701".
                                val addresses =
                                    listOf(
                                        FakeDataPair("Name", address.fullName),
                                        FakeDataPair(
                                            "Full Address",
                                            address.streetName + " " + address.cityName + " " + address.stateName + " " + address.zipcode
                                        ),
                                        FakeDataPair("Street", address.streetName),
                                        FakeDataPair("City/Town", address.cityName),
                                        FakeDataPair("State/Province/Region", address.stateName),
                                        FakeDataPair("Zip/Postal Code", address.zipcode),
                                        FakeDataPair("Phone Number", address.phoneNumber),
                                        FakeDataPair("Country", address.country),
                                        FakeDataPair("Latitude", address.latitude),
                                        FakeDataPair("Longitude", address.longitude),
                                        FakeDataPair("Gender", address.gender),
                                        FakeDataPair("Date of Birth", address.dateOfBirth),
                                        FakeDataPair("Email-address", address.emailAddress),
                                        FakeDataPair("Weight", address.weight)
                                    )
                                // Replaces any rows from an earlier address with this list.
                                fakeAdapter.submitList(addresses)
                            }

                        }
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears every item already inflated into the menu, so this screen shows an empty options
        // menu.
        menu.clear()
    }

    /**
     * Public and also passed to the error alert. Each call launches a new coroutine that fetches
     * with the slug only and no part. Results arrive through the observed state, not as a return
     * value.
     */
    fun retry() {
        lifecycleScope.launchWhenCreated {
            fakeAddressViewModel.fetchAFakeAddress(slug = args.slug)
        }
    }

    /**
     * Wired to btnRegenerate, which is visible only when the state is neither loading nor error.
     */
    private fun regenerate() {
        lifecycleScope.launchWhenCreated {
            // The part value is the city of the last successful result, or the empty string if
            // no success has arrived yet.
            fakeAddressViewModel.fetchAFakeAddress(slug = args.slug, part = currentAdd)
        }
    }
}
