/*
 * Base fragment for screens that share the zipcode layout. On view creation it hides the app bar
 * and soft keyboard, takes the shared view model from the host activity, binds the layout, wires
 * the header close button and sets up the list, then hands off to the subclass through
 * changeHeaderText and setupView. Subclasses call loadDataIn to drive shimmer, list, error and
 * no-result views from an IOState LiveData, and onSearch to filter the list from the search field.
 * Both helpers use the binding, so they work only between onViewCreated and onDestroyView.
 */
package com.melteno.country_zipcode.common

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.databinding.FragmentZipcodeBinding
import com.melteno.country_zipcode.fragments.zipcode.adapters.ZipCodeBelowDataAdapter
import com.melteno.country_zipcode.fragments.zipcode.view_holder.CommonViewHolder
import com.melteno.country_zipcode.fragments.zipcode.viewmodel.ZipcodeViewModel

/**
 * Every subclass inflates the same layout through the Fragment constructor, which is what lets
 * onViewCreated attach FragmentZipcodeBinding to the given view.
 */
abstract class BaseFragment : Fragment(R.layout.fragment_zipcode) {
    companion object {
        private const val TAG = "BaseFragment"
    }

    /**
     * Set in onViewCreated from MainActivity, so all fragments of that activity share one
     * instance, and reading it before onViewCreated throws.
     */
    protected lateinit var viewModel: ZipcodeViewModel

    private var _binding: FragmentZipcodeBinding? = null
    /**
     * Throws outside the view lifecycle, because _binding is null before onViewCreated and after
     * onDestroyView.
     */
    protected val binding get() = _binding!!

    protected var shimmer : ShimmerFrameLayout? = null

    /**
     * Created on first access and then kept for the whole fragment instance, across view
     * recreations.
     */
    protected val belowDataAdapter by lazy {
        ZipCodeBelowDataAdapter()
    }

    /**
     * The host must be an AppCompatActivity for the cast. The result is null when there is no
     * support action bar.
     */
    protected fun showAppBar(): Unit? {
        activity?.actionBar?.show()
        return (activity as AppCompatActivity).supportActionBar?.show()
    }

    protected fun hideAppBar(): Unit? {
        activity?.actionBar?.hide()
        return (activity as AppCompatActivity).supportActionBar?.hide()
    }

    abstract fun setupView()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        hideAppBar()
        context?.let {
            try {
                // Failures to hide the keyboard are only logged, so view setup always continues.
                ContextCompat.getSystemService(it,InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(view.applicationWindowToken,0)

            }catch (e:Exception){
                Log.d(TAG, "onViewCreated: error ${e.message}")
                e.printStackTrace()
            }
        }

        // Precondition: the host activity is MainActivity, or this cast throws.
        viewModel = (requireActivity() as MainActivity).zipcodeAppViewModel


        super.onViewCreated(view, savedInstanceState)

        // Binding happens after super, and before any code below that reads binding or shimmer.
        _binding = FragmentZipcodeBinding.bind(view)
        shimmer = binding.shimmerViewContainer
        val tvHeaderName = binding.layoutHeader.tvHeaderName
        changeHeaderText(tvHeaderName)
        // Go back to home, popping everything up to the graph's start destination
        binding.layoutHeader.tvClose.setOnClickListener {
            findNavController().navigate(R.id.nav_home,null, NavOptions.Builder().setPopUpTo(findNavController().graph.startDestinationId,true).build())
        }


        val divider = AppCompatResources.getDrawable(requireContext(), R.drawable.recycler_divider_line)
        val rvZipCountry = binding.rvZipCountry


        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        divider?.let {
            dividerItemDecoration.setDrawable(it)
        }
        // Drawable alpha runs from 0 to 255, so 60 draws the divider at about a quarter opacity.
        dividerItemDecoration.drawable?.alpha = 60
        rvZipCountry.addItemDecoration(dividerItemDecoration)
        rvZipCountry.setHasFixedSize(true)
        rvZipCountry.layoutManager = LinearLayoutManager(requireContext())
        rvZipCountry.isNestedScrollingEnabled = false
        // Called last, so the subclass finds viewModel, binding, shimmer and the configured list
        // already in place.
        setupView()
    }

    abstract fun changeHeaderText(tvHeaderName: TextView)


    fun <T> loadDataIn(
        liveData: LiveData<IOState<List<T>>>,
        retry: () -> Unit,
        dataList: MutableList<T>,
        adapter: ListAdapter<T, CommonViewHolder>,
        whatIsNotFound : String,
        dataNotFoundOf : String,
        actualValue : String,
        onDataLoadSuccess: () -> Unit
    ) {
        // Each call replaces the listener, so the most recent loadDataIn call decides what retry
        // does.
        binding.btnRetry.setOnClickListener {
            retry()
        }

        // Tied to the view lifecycle, so updates stop at onDestroyView and never reach a null
        // binding.
        liveData.observe(viewLifecycleOwner) { zipcode ->
            binding.apply {


                // Defaults are set first and the when below refines them. START keeps these
                // defaults, which shows only the list. ERROR shows the error text and retry
                // button, and LOADING shows only the shimmer.
                val isLoading = zipcode is IOState.LOADING
                shimmer?.let {
                    it.isVisible = isLoading
                    if (isLoading) it.startShimmer()
                }

                rvZipCountry.isVisible = !isLoading && zipcode !is IOState.ERROR
                tvError.isVisible = !isLoading && zipcode is IOState.ERROR
                tvNoResult.isVisible = false
                btnRetry.isVisible = !isLoading && zipcode is IOState.ERROR
                when (zipcode) {
                    is IOState.LOADING -> {
                        binding.apply {
                            shimmer?.startShimmer()
                            shimmerViewContainer.startShimmer()
                            rvZipCountry.isVisible = false
                        }
                    }
                    is IOState.START -> {}
                    is IOState.ERROR -> {
                        shimmer?.stopShimmer()
                        shimmer?.isVisible = false
                        binding.apply {
                            tvError.isVisible = true
                            btnRetry.isVisible = true

                            // The alert shows the error code in its title and the error message as
                            // its text. The retry and navigate-up callbacks are passed alongside
                            // the empty one.
                            CommonUtils.showAlert(
                                requireContext(),
                                {
                                    retry()
                                },
                                {},
                                "Error ${zipcode.error.code}",
                                zipcode.error.message,
                                getString(R.string.retry),
                                {
                                    findNavController().navigateUp()
                                }
                            )
                        }
                    }
                    is IOState.SUCCESS<List<T>> -> {
                        // Runs before dataList is refreshed, so the callback still sees the
                        // previous contents.
                        onDataLoadSuccess()
                        // The caller's list is refilled in place, so a list that was handed to
                        // onSearch as mainList now searches the new data.
                        dataList.clear()
                        dataList.addAll(zipcode.response)
                        binding.apply {
                            shimmerViewContainer.stopShimmer()
                            shimmerViewContainer.isVisible = false
                            rvZipCountry.isVisible = true
                            tvError.isVisible = false
                            tvNoResult.isVisible = false
                            btnRetry.isVisible = false
                            adapter.submitList(zipcode.response)
                        }

                        // An empty result shows the not-found text from the three given strings.
                        if (zipcode.response.isEmpty()) {
                                binding.apply {
                                    tvNoResult.isVisible = true
                                    // The resource string is formatted with the three caller
                                    // strings, in the order they were passed in.
                                    binding.tvNoResult.text = getString(R.string.error_data_not_found,whatIsNotFound,dataNotFoundOf,actualValue)
                                }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hidden before super so the bar stays hidden from the fragment's creation onward.
        hideAppBar()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        hideAppBar()
        super.onResume()
        // Restarts the animation stopped in onPause. When there is no view, shimmer is null and
        // this does nothing.
        shimmer?.startShimmer()
    }

    override fun onPause() {
        shimmer?.stopShimmer()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding and shimmer hold the destroyed views, so both are released with them.
        _binding = null
        shimmer = null
    }

    /**
     * Each text change keeps only the items for which filter(item, input) is true and submits that
     * list. The other callback restores the full list. mainList is read again on every change, so
     * later changes to it are picked up.
     */
    fun <T>onSearch(
        adapter:ListAdapter<T,CommonViewHolder>,
        mainList:List<T>,
        filter:(T,String)->Boolean
    ){
        CommonUtils.textSearch(binding.viewSearch.etSearchCountry, { input ->
            val filteredList = mainList.filter { filter(it, input) }
            adapter.submitList(filteredList.toList())
        }, {
            adapter.submitList(mainList)
        })
    }

}
