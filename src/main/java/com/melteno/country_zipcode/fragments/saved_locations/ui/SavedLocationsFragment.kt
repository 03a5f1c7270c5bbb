/*
 * Shows the user's saved locations as a paged list, with swipe-to-delete and undo, a confirmed
 * delete-all menu action, and tapping an item to open its detail screen. onViewCreated binds the
 * view and calls setupView. setupView attaches the swipe handler, the retry button and the
 * adapter, and starts two collectors: one feeds paged data into the adapter, the other reacts to
 * load states. Both collectors switch the list, shimmer, empty and error views on and off. The
 * binding and shimmer exist only from onViewCreated until onDestroyView, and the lifecycle
 * callbacks start and stop the shimmer within that span.
 */
package com.melteno.country_zipcode.fragments.saved_locations.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonLoadStateAdapter
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.databinding.FragmentSavedLocationsBinding
import com.melteno.country_zipcode.fragments.saved_locations.adapter.SavedLocationAdapter
import com.melteno.country_zipcode.fragments.saved_locations.viewmodel.UserSavedLocationViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class SavedLocationsFragment : Hilt_SavedLocationsFragment(R.layout.fragment_saved_locations) {

    private var _binding: FragmentSavedLocationsBinding? = null
    /**
     * Throws if used before onViewCreated or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private val viewModel: UserSavedLocationViewModel by viewModels()
    /**
     * Built lazily on first use, then kept for the fragment's lifetime, so a recreated view reuses
     * the same adapter. The click lambda gets the tapped item and passes it as the navigation
     * argument.
     */
    private val mAdapter: SavedLocationAdapter by lazy {
        SavedLocationAdapter {
            // navigate to detail screen to view location details
            findNavController().navigate(SavedLocationsFragmentDirections.actionNavSavedLocationToSavedLocationDetail(it))
        }
    }
    private var shimmer: ShimmerFrameLayout? = null


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears whatever was already inflated into the menu, so only this fragment's clear icon
        // shows.
        menu.clear()
        inflater.inflate(R.menu.clear_icon_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_delete_notification -> {
                // The first lambda deletes everything, confirms with a snackbar and leaves the
                // screen. The cancel lambda is empty.
                CommonUtils.showAlert(requireContext(), method = {
                    viewModel.deleteAllSavedLocation()
                    CommonUtils.showSnackbar(binding.root, getString(R.string.loc_saved_deleted))
                    findNavController().navigateUp()
                }, cancelMethod = {

                }, getString(R.string.delete_all), getString(R.string.confirmation_delete), getString(R.string.yes))
                // Returning true marks the item as handled, so super is not called for it.
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with its view.
        _binding = null
        // The shimmer is stopped here to halt its animation, and released with the view.
        shimmer?.stopShimmer()
        shimmer = null
    }

    override fun onPause() {
        shimmer?.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        shimmer?.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentSavedLocationsBinding.bind(view)
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
        setupView()
    }

    private fun setupView() {
        CommonUtils.showToast(requireContext(), getString(R.string.swipe_to_delete))

        shimmer = binding.shimmerViewContainer
        // Drag flags of 0 disable moving, and a swipe left or right deletes.
        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {


            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                // Get the swiped item's position and address
                val position = viewHolder.bindingAdapterPosition
                mAdapter.itemAt(position)?.let {
                    viewModel.deleteBy(it)
                }
                // Show undo snackbar that saves the item back
                mAdapter.itemAt(position)?.let { address ->
                    Snackbar.make(binding.root, getString(R.string.deleted), Snackbar.LENGTH_LONG).apply {
                        setActionTextColor(resources.getColor(R.color.teal_200))
                        setAction(getString(R.string.undo)) {
                            // Undo re-saves the same address object captured in this lambda.
                            viewModel.saveLocation(address)
                        }
                        show()
                    }

                }

            }

        }

        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rvLocations)

        binding.btnRetry.setOnClickListener {
            // retry loading after a page load error
            mAdapter.retry()
        }

        // Collection is suspended while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Waits a random 200 to 399 ms (the upper bound is exclusive) before collecting, so
            // the shimmer shows for at least that long.
            delay(Random.nextLong(200, 400))

            viewModel.allSavedLocation.collect {
                // Submitting with the view lifecycle ties paging work to the view; the collecting
                // scope is the view's too, so a recreated view does not add a second collector.
                mAdapter.submitData(viewLifecycleOwner.lifecycle, it)

                // The list and the empty-state text are toggled as opposites: an item count of 0
                // hides the list and shows the text.
                binding.rvLocations.isVisible = mAdapter.itemCount > 0

                binding.tvNoSavedLocation.isVisible = mAdapter.itemCount <= 0

                // After the first emission the shimmer is stopped and removed from layout.
                binding.shimmerViewContainer.apply {
                    stopShimmer()
                    visibility = View.GONE
                }
            }
        }

        // Unlike the collector above, this one runs for the whole view scope, not only while
        // started.
        viewLifecycleOwner.lifecycleScope.launch { mAdapter.loadStateFlow.collect { combinedLoadStates ->
            // Show shimmer while loading
            shimmer?.let {
                // Only the source's refresh state drives the shimmer. Append and prepend loads are
                // shown by the header and footer instead.
                if (combinedLoadStates.source.refresh is LoadState.Loading) {
                    binding.rvLocations.isVisible = false
                    it.startShimmer()
                } else {

                    binding.rvLocations.isVisible = true
                    // Loading finished, hide the shimmer
                    it.stopShimmer()
                    it.isVisible = false
                }
            }
            // Not Loading - loading state is complete
            // Show recycler view else show retry button
            binding.rvLocations.isVisible = combinedLoadStates.source.refresh is LoadState.NotLoading
            // Show the retry button in case of any error on source refresh
            binding.btnRetry.isVisible = combinedLoadStates.source.refresh is LoadState.Error

            // Show error text view
            binding.tvError.isVisible = combinedLoadStates.source.refresh is LoadState.Error

            // Show no item found text view
            val isListEmpty = combinedLoadStates.source.refresh is LoadState.NotLoading && combinedLoadStates.append.endOfPaginationReached && mAdapter.itemCount < 1

            binding.rvLocations.isVisible = !isListEmpty
            binding.tvNoSavedLocation.isVisible = isListEmpty

        } }

        // Add load state header and footer with retry
        binding.rvLocations.adapter =
                mAdapter.withLoadStateHeaderAndFooter(header = CommonLoadStateAdapter { mAdapter.retry() }, footer = CommonLoadStateAdapter { mAdapter.retry() })
        // Removing the item animator turns off change animations when pages refresh or items are
        // swiped away.
        binding.rvLocations.itemAnimator = null
        binding.rvLocations.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
        )
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip a
        // relayout of itself.
        binding.rvLocations.setHasFixedSize(true)

    }

    companion object {
        private const val TAG = "SavedLocationsFragment"
    }

}
