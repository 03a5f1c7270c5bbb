/*
 * Shows one menu option's name and details, chosen by the MENUTYPE navigation argument, with a
 * shimmer placeholder while loading and a retry button on error. onViewCreated binds the view and
 * calls setupUi, which collects the view model's IOState flow and switches the shimmer, retry
 * button and scroll view for each state. The binding is held from onViewCreated until
 * onDestroyView. The lifecycle hooks hide the support action bar from onResume, show it again in
 * onDestroy, and stop and start the shimmer on pause and resume.
 */
package com.melteno.country_zipcode.fragments.from_menu.options.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.OptionModel
import com.melteno.country_zipcode.databinding.FragmentMenuRelatedBinding
import com.melteno.country_zipcode.fragments.from_menu.options.viewmodel.MenuViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Passing the layout id to the superclass constructor lets the fragment inflate
 * fragment_menu_related itself, so onViewCreated only binds to the existing view.
 */
@AndroidEntryPoint(Fragment::class)
class MenuFragment : Hilt_MenuFragment(R.layout.fragment_menu_related) {
    private var _binding: FragmentMenuRelatedBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView, when _binding is set; any earlier or later
     * access throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private val viewModel: MenuViewModel by viewModels()
    private val args: MenuFragmentArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMenuRelatedBinding.bind(view)
        // This makes onCreateOptionsMenu run, where menu.clear removes any items the host added,
        // so this screen shows no menu entries.
        setHasOptionsMenu(true)
        // activity?.actionBar is the framework action bar, which is separate from the
        // supportActionBar hidden in onResume.
        activity?.actionBar?.hide()
        setupUi(args.MENUTYPE)
        binding.apply {
            // This is a placeholder title until a SUCCESS state replaces it with optionName.
            tvOptionType.text = getString(R.string.app_name)
            tvClose.setOnClickListener {
                findNavController().navigateUp()
            }
            btnRetry.setOnClickListener {
                // Retry calls setupUi again with the same argument, which asks the view model for
                // a fresh flow.
                setupUi(args.MENUTYPE)
            }
        }
    }

    override fun onPause() {
        // onPause always runs before onDestroyView, so the binding is still set here.
        binding.shimmerViewContainer.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.hide()
        binding.shimmerViewContainer.startShimmer()
    }

    override fun onStart() {
        super.onStart()
        activity?.actionBar?.hide()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing before super drops items already placed in the menu.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private suspend fun retry(): Flow<IOState<OptionModel>> {
        return viewModel.optionData(args.MENUTYPE)
    }

    private fun setupUi(menuToShow: Int) {
        // Collection runs only while the view is started and pauses otherwise, and ends with the
        // view. Each call launches a new coroutine, so tapping retry adds another collector
        // alongside any still running.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val optionFlow = viewModel.optionData(menuToShow)
            // collectLatest cancels work on an older state when a newer one arrives. Each branch
            // here runs without suspending, so it completes.
            optionFlow.collectLatest {
                when (it) {
                    is IOState.START -> {
                    }
                    is IOState.LOADING -> {
                        binding.shimmerViewContainer.isVisible = true
                        binding.shimmerViewContainer.startShimmer()
                        binding.btnRetry.isGone = true
                        binding.scrollView2.isGone = true
                    }
                    is IOState.ERROR -> {
                        binding.shimmerViewContainer.isGone = true
                        binding.shimmerViewContainer.stopShimmer()
                        binding.btnRetry.isVisible = true
                        // The scroll view is shown on error so tvOptionDetails can display
                        // default_text.
                        binding.scrollView2.isVisible = true
                        binding.tvOptionDetails.text = (getString(R.string.default_text))
                    }
                    is IOState.SUCCESS -> {
                        binding.scrollView2.isVisible = true
                        binding.shimmerViewContainer.stopShimmer()
                        binding.shimmerViewContainer.isGone = true
                        binding.btnRetry.isGone = true
                        binding.tvOptionType.text = (it.response.optionName)
                        // The two-argument fromHtml with flags needs API 24 (N); older devices use
                        // the one-argument form. For example, optionValue "A" and url "u" render
                        // as "A", a line break, then "More Details : u".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            binding.tvOptionDetails.text = (Html.fromHtml(
                                it.response.optionValue + "<br> More Details : " + it.response.url,
                                Html.FROM_HTML_MODE_COMPACT
                            ))
                        } else {
                            @Suppress("DEPRECATION")
                            binding.tvOptionDetails.text =
                                (Html.fromHtml(it.response.optionValue + "<br> More Details : " + it.response.url))
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference after super stops the fragment from holding views past their
        // destruction, and any later binding access throws.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as AppCompatActivity).supportActionBar?.show()
    }
}
