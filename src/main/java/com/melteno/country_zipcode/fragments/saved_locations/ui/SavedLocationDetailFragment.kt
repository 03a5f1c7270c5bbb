/*
 * Shows one saved address received through navigation arguments: it fills text views with the
 * address, coordinates and postal code, pins the spot on an embedded map, and offers copy, share,
 * map-type and screenshot actions. The view binding exists only between onViewCreated and
 * onDestroy. The map reference is set only when the asynchronous map callback fires, so map-type
 * menu choices made before that do nothing. Screenshots first copy the window and, if that fails,
 * draw the view itself, then save the bitmap to storage.
 */
package com.melteno.country_zipcode.fragments.saved_locations.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.UserAddress
import com.melteno.country_zipcode.databinding.FragmentMyaddressBinding

class SavedLocationDetailFragment : Fragment(R.layout.fragment_myaddress), OnMapReadyCallback {

    private var _binding: FragmentMyaddressBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until onMapReady runs, which is why the map-type menu handlers use safe calls.
     */
    private var map: GoogleMap? = null

    private val navArgs: SavedLocationDetailFragmentArgs by navArgs()


    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already added to this menu, so only the map-types menu
        // inflated below is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_map_types, menu)
        // The inflated menu includes a save action, which this screen removes.
        menu.removeItem(R.id.menu_save_address)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMyaddressBinding.bind(view)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        loadMap()
        binding.ivCopyAddress.setOnClickListener {
            val address = navArgs.address
            // An empty address shows the loading message instead of copying; a whitespace-only
            // address is still copied, because isNotEmpty does not trim.
            if (address.address.isNotEmpty())
                CommonUtils.copyToClipBoard(
                    requireContext(),
                    "${address.address}\nLatitude ${address.latitude}, Longitude ${address.longitude}"
                )
            else
                CommonUtils.showSnackbar(
                    binding.root,
                    getString(R.string.loc_address_loading)
                )

        }
        binding.ivCopyZipcode.setOnClickListener {
            if (navArgs.address.postalCode.isNotEmpty())
                CommonUtils.copyToClipBoard(requireContext(), navArgs.address.postalCode)
            else
                CommonUtils.showSnackbar(
                    binding.root,
                    getString(R.string.loc_address_loading)
                )
        }

        // The data comes straight from the arguments, so the shimmer placeholder is stopped and
        // hidden immediately and the details are shown.
        val address = navArgs.address
        binding.apply {
            shimmerViewContainer.stopShimmer()
            shimmerViewContainer.visibility = View.GONE
            llAddressDetails.visibility = View.VISIBLE

            tvAddress.text = address.address
            tvLatLang.text = getString(
                R.string.lat_lang_formatted,
                address.latitude,
                address.longitude
            )
            tvZipcode.text = address.postalCode
        }

    }

    private fun loadMap() {
        // The cast throws if the layout has no SupportMapFragment with this id; getMapAsync later
        // calls onMapReady on this fragment.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(gMap: GoogleMap) {
        map = gMap
        val lang = LatLng(
            navArgs.address.latitude,
            navArgs.address.longitude
        )
        gMap.addMarker(
            MarkerOptions().position(lang).title(getString(R.string.my_saved_location))
        )
        gMap.uiSettings.isZoomControlsEnabled = true
        gMap.uiSettings.isAllGesturesEnabled = true

        // Animates to the marker at zoom level 10.
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lang, 10F))
    }

    private fun shareAddress(address: UserAddress) {
        // isBlank also rejects whitespace-only addresses, which is stricter than the copy check.
        // The message is shown as a toast only when the fragment still has a context.
        if (address.address.isBlank()) {
            context?.let {
                CommonUtils.showToast(
                    it, getString(R.string.loc_address_loading)
                )
            }
            return
        }
        context?.let {
            CommonUtils.shareContent(
                it,
                getString(
                    R.string.loc_share,
                    address.address, address.postalCode,
                    address.latitude, address.longitude
                )
            )
        }
    }

    /**
     * Every handled item returns true to consume the click; unknown ids fall through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_share_address -> {
            val address = navArgs.address
            shareAddress(address)
            true
        }

        R.id.mapTypeNormal -> {
            map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            true
        }
        R.id.mapTypeSatellite -> {
            map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            true
        }
        R.id.mapTypeTerrain -> {
            map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            true
        }
        R.id.mapTypehybrid -> {
            map?.mapType = GoogleMap.MAP_TYPE_HYBRID
            true
        }
        R.id.menu_screenshot -> {
            takeScreenShot()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun takeScreenShot() {
        // A null context only produces this snackbar; the capture block below is then skipped by
        // the safe call.
        context ?: CommonUtils.showSnackbar(binding.root, "Null Context")

        CommonUtils.showSnackbar(binding.root, "Capturing screenshot")


        context?.let { context ->
            val window = requireActivity().window

            // The first lambda handles a failed window copy, and the second receives the captured
            // bitmap and saves it.
            CommonUtils.copyViewScreenshotIntoBitmap(
                binding.root,
                window,
                { error ->
                    // Copying the window failed, retry by drawing the view itself
                    CommonUtils.showSnackbar(binding.root, "$error Retrying..")
                    // The fallback draws the fragment's own view. Its error lambda only reports
                    // the failure and makes no further attempt.
                    CommonUtils.getScreenShotFromView(
                        requireView(),
                        { error ->
                            CommonUtils.showSnackbar(
                                binding.root,
                                "Error capturing screen ${error.message}"
                            )
                        },
                        { bitmap ->
                            CommonUtils.showSnackbar(
                                binding.root,
                                "Screenshot captured saving in gallery"
                            )
                            // The fallback may deliver a null bitmap, and then nothing is saved
                            // even though the success message has already been shown.
                            bitmap?.also {
                                CommonUtils.saveMediaToStorage(it, context)
                            }
                        }
                    )
                },
                { bitmap ->
                    CommonUtils.showSnackbar(
                        binding.root,
                        "Screenshot captured saving in gallery"
                    )
                    CommonUtils.saveMediaToStorage(bitmap, context)
                })
        }

    }


    companion object {
        private const val TAG = "SavedLocationDetailFrag"
    }

}
