/*
 * Shows a paged list of stored notifications with swipe-to-delete, undo and a clear-all menu
 * action. onViewCreated binds the view and calls setUpView, which wires the swipe handler and
 * starts two coroutines. One feeds each PagingData from NotificationViewModel into
 * NotificationListAdapter; the other watches the adapter's load states to switch between the
 * shimmer placeholder, the list, the empty text and the error views. The binding and shimmer
 * references exist only between onViewCreated and onDestroyView, so code that reads binding must
 * run inside the view lifecycle.
 */
package com.melteno.country_zipcode.fragments.notification.ui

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
import com.melteno.country_zipcode.databinding.FragmentNotificationBinding
import com.melteno.country_zipcode.fragments.notification.adapter.NotificationListAdapter
import com.melteno.country_zipcode.fragments.notification.viewmodel.NotificationViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.random.Random

@AndroidEntryPoint(Fragment::class)
class NotificationListFragment : Hilt_NotificationListFragment(R.layout.fragment_notification) {

    companion object {
        private const val TAG = "NotificationListFragmen"
    }

    private var _binding: FragmentNotificationBinding? = null
    private var shimmer: ShimmerFrameLayout? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Held by the fragment rather than the view, so the same adapter instance is reused if the
     * view is recreated.
     */
    private val rvAdapter by lazy { NotificationListAdapter() }

    /**
     * Scoped to this fragment, so the view model and its data survive view recreation.
     */
    private val notificationVM : NotificationViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // shimmer is only set in setUpView, so the ?. call skips this when no view has been set up
        // yet.
        shimmer?.startShimmer()
    }

    override fun onPause() {
        shimmer?.stopShimmer()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both references lets the destroyed view be collected while the fragment itself
        // stays alive.
        _binding = null
        shimmer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentNotificationBinding.bind(view)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

        // Initialize notification
        notificationVM.loadNotifications()

        //Set View To UI
        setUpView()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes the items of the main_menu group first, so the clear icon is the only action
        // this screen adds.
        menu.removeGroup(R.id.main_menu)
        menu.run {
            inflater.inflate(R.menu.clear_icon_menu, this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete_notification -> {
                // The first lambda runs on confirmation: it clears all notifications, shows a
                // snackbar and navigates back. The second lambda does nothing.
                CommonUtils.showAlert(requireContext(), {
                    notificationVM.clearNotifications()
                    CommonUtils.showSnackbar(binding.root,
                        getString(R.string.sb_msg_notification_cleared))
                    findNavController().navigateUp()

                }, {

                },
                    getString(R.string.delete_all),
                    getString(R.string.confirmation_delete),
                    getString(R.string.yes))
                // Returning true marks the delete item as handled, so no other menu handler
                // receives it.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be an AppCompatActivity, otherwise the cast on the next line
        // throws.
        activity?.actionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    /**
     * Set view to UI
     */
    private fun setUpView() {
        shimmer = binding.shimmerViewContainer
        CommonUtils.showToast(requireContext(), getString(R.string.swipe_to_delete))
        // A drag mask of 0 turns off drag-to-reorder, and a swipe in either horizontal direction
        // counts as a delete.
        val touchHelperCallback =
            object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT){
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Returning false means no move is ever applied.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The position inside NotificationListAdapter itself, not inside the
                    // concatenated adapter that also holds the header and footer.
                    val position = viewHolder.bindingAdapterPosition
                    // itemAt gives null when no item is loaded at that position, and then nothing
                    // is deleted.
                    rvAdapter.itemAt(position)?.let {
                        notificationVM.deleteById(it)
                    }

                    rvAdapter.itemAt(position)?.let { item ->
                        Snackbar.make(
                            binding.root,
                            getString(R.string.deleted),
                            Snackbar.LENGTH_LONG
                        ).apply {
                            setActionTextColor(resources.getColor(R.color.teal_200))
                            // Undo saves the same item object again through saveNotifications.
                            setAction(getString(R.string.undo)) {
                                notificationVM.saveNotifications(item)
                        }
                    }.show()
                }
            }
        }
        ItemTouchHelper(touchHelperCallback).attachToRecyclerView(binding.rvNotifications)

        //COLLECT FORM FLOW
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // nextLong excludes the upper bound, so the wait is between 200 and 299 ms before
            // collection starts.
            val random = Random.nextLong(200L, 300L)
            delay(random)

            notificationVM.loadNotifications().collect {
                // This form of submitData returns at once, and the data is diffed and shown
                // asynchronously.
                rvAdapter.submitData(viewLifecycleOwner.lifecycle, it)
                binding.tvNothingNotification.isVisible = rvAdapter.itemCount <= 0
                binding.rvNotifications.isVisible = rvAdapter.itemCount > 0
                // Stops and hides the shimmer on every emission, including the first one.
                binding.shimmerViewContainer.apply {
                    stopShimmer()
                    isVisible =  false
                }
            }
        }

        // Uses plain launch, unlike the collector above, so it keeps collecting while the view is
        // stopped.
        viewLifecycleOwner.lifecycleScope.launch { rvAdapter.loadStateFlow.collect { state ->
            binding.apply {
                shimmer?.apply {
                    // While the refresh is loading, the content layout is hidden and the shimmer
                    // runs. Any other refresh state reverses this.
                    if (state.source.refresh is LoadState.Loading){
                        binding.relativeLayout.visibility = View.GONE
                        startShimmer()
                    }else{
                        binding.relativeLayout.visibility = View.VISIBLE
                        stopShimmer()
                        shimmer!!.visibility = View.GONE
                    }
                }

                rvNotifications.isVisible = state.source.refresh is LoadState.NotLoading

                // Example: refresh is NotLoading, append has reached the end of pagination and
                // itemCount is 0, so isListEmpty is true, the list is gone and the empty text
                // shows.
                val isListEmpty = state.source.refresh is LoadState.NotLoading
                        && state.append.endOfPaginationReached && rvAdapter.itemCount < 1

                // Runs after the line above, so this value decides the list's visibility.
                rvNotifications.visibility = if (!isListEmpty) View.VISIBLE else View.GONE
                tvNothingNotification.visibility = if (isListEmpty) View.VISIBLE else View.GONE
                // The retry button and the error text show only when the refresh has failed. An
                // error while appending is shown by the footer instead.
                btnRetry.isVisible = state.source.refresh is LoadState.Error
                tvError.isVisible = state.source.refresh is LoadState.Error
            }
        } }

        /*Header and footer load states*/
        binding.rvNotifications.apply {
            // The header follows the prepend load state and the footer follows the append load
            // state, and both retry through the same adapter.
            adapter = rvAdapter.withLoadStateHeaderAndFooter(
                header = CommonLoadStateAdapter { rvAdapter.retry() },
                footer = CommonLoadStateAdapter { rvAdapter.retry() }
            )
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
    }

}
