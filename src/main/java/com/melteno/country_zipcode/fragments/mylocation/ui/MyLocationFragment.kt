/*
 * Shows a Google map of the device's position and turns each position change into a postal address
 * shown in a panel with copy, share and save actions. Control starts in the fragment lifecycle:
 * onStart asks for location permission, and onViewCreated, the permission callback and onResume
 * call loadMap, whose map callback onMapReady wires the map listeners. Each location change moves
 * the marker and camera, then the view model's reverse lookup fills currentAddress and the panel.
 * The copy, share and save actions read currentAddress, so they refuse to act until the first
 * lookup has returned.
 */
package com.melteno.country_zipcode.fragments.mylocation.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.UserAddress
import com.melteno.country_zipcode.databinding.FragmentMyaddressBinding
import com.melteno.country_zipcode.fragments.mylocation.viewmodel.MyLocationViewModel
import com.melteno.country_zipcode.fragments.saved_locations.viewmodel.UserSavedLocationViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects the two fragment-scoped view models, and the class itself is the callback that
 * loadMap hands to the map fragment.
 */
@AndroidEntryPoint(Fragment::class)
class MyLocationFragment : Hilt_MyLocationFragment(R.layout.fragment_myaddress),
    OnMapReadyCallback {

    /**
     * TAG labels the log entry written when the navigation intent cannot be started.
     */
    companion object {
        private const val PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 100
        private const val TAG = "MyLocationFragment"
    }

    private var _binding: FragmentMyaddressBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after onDestroy clears it.
     */
    val binding get() = _binding!!

    /**
     * Null until onMapReady runs and again after onDestroy, so every menu action on it is a safe
     * no-op before then.
     */
    private var map: GoogleMap? = null
    /**
     * Activity-scoped model, taken from MainActivity so the postal code found here is visible
     * outside this fragment.
     */
    var myLoc: MyLocationViewModel? = null

    var shimmer: ShimmerFrameLayout? = null
    private val viewModel: MyLocationViewModel by viewModels()
    /**
     * Starts empty and is replaced wholesale by each reverse lookup; copy, share and save treat an
     * empty or blank address as "still loading".
     */
    var currentAddress = UserAddress()

    /**
     * Only one "you are here" marker is kept: the previous one is removed before the next is
     * added.
     */
    private var currentMarker: Marker? = null
    /**
     * Holds the single long-press destination marker, replaced on every long press.
     */
    private var longTappedMarker: Marker? = null
    /**
     * Set once the rationale dialog has been shown and never cleared, which limits the dialog to
     * one showing.
     */
    private var isPopupShowing = false

    private val locationStoreViewModel: UserSavedLocationViewModel by viewModels()


    /**
     * Granted when fine or coarse is granted, as onMapReady needs. On denial the rationale dialog
     * is shown only once per fragment instance, because isPopupShowing is never reset. Retrying
     * from the dialog launches the request again, and declining or cancelling leaves the screen.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result: Map<String, Boolean> ->
        val isGranted = result.values.any { it }
        // any() means a grant of coarse alone is enough to load the map, which matches the
        // either-or check in onMapReady.
        if (isGranted) {
            loadMap()
        } else {
            if (!isPopupShowing) {
                isPopupShowing = true
                context?.let {
                    CommonUtils.showAlert(
                        it,
                        { permissionLauncher() },
                        { findNavController().navigateUp() },
                        title = it.getString(R.string.loc_req_title),
                        message = it.getString(
                            R.string.loc_req_message
                        ),
                        yesButtonTitle = it.getString(R.string.loc_req_positive_btn),
                        { findNavController().navigateUp() })
                }
            }
        }
    }

    /**
     * Returns false when the fragment is detached, since there is no context to query.
     */
    private fun isGoogleServiceAvlbl(): Boolean {
        return context?.let {
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(it) == ConnectionResult.SUCCESS
        } ?: run {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any use of binding below, including the shimmer and click listeners.
        _binding = FragmentMyaddressBinding.bind(view)
        // Lets this fragment swap the activity menu for its map-type and action items.
        setHasOptionsMenu(true)
        // Runs first so a device without Play services is sent back before map work begins.
        leaveIfPlayServicesMissing()
        // Location Permission: asked for in onStart, one request at a time; with it the map loads now
        if (hasLocationPermissions()) loadMap()

        // The shimmer placeholder runs until the first address arrives, then is hidden for good.
        shimmer = binding.shimmerViewContainer
        shimmer?.startShimmer()
        binding.ivCopyAddress.setOnClickListener {
            // Copies the address with coordinates appended; for example address "X" at 12.5, 77.6
            // copies as "X", newline, "Latitude 12.5, Longitude 77.6".
            if (currentAddress.address.isNotEmpty()) {
                context?.let {
                    val address =
                        currentAddress.address.plus("\nLatitude ${currentAddress.latitude}, Longitude ${currentAddress.longitude}")
                    CommonUtils.copyToClipBoard(it, address)
                }

            } else {
                CommonUtils.showSnackbar(view, getString(R.string.loc_address_loading))
            }

        }
        // Copies the postal code alone, or shows the loading snackbar when none has arrived yet.
        binding.ivCopyZipcode.setOnClickListener {
            if (currentAddress.postalCode.isNotEmpty()) {
                context?.let { CommonUtils.copyToClipBoard(it, currentAddress.postalCode) }
            } else {
                CommonUtils.showSnackbar(binding.root, getString(R.string.loc_address_loading))
            }
        }

        //get our view model from activity scope
        myLoc = (requireActivity() as MainActivity).myLocViewModel

    }

    /**
     * Fine and coarse are asked for in one request, so the callback runs once with both answers.
     */
    fun permissionLauncher() {
        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    /**
     * Each call asks for the map again, so onMapReady and its listener wiring can run many times;
     * each setter replaces the listener it set before.
     */
    private fun loadMap() {
        // The cast assumes the layout holds a SupportMapFragment with this id and throws
        // otherwise.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes the activity's main group so only the map menu's items show here.
        menu.removeGroup(R.id.main_menu)
        inflater.inflate(R.menu.menu_map_types, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Every handled item returns true even when the map is not ready yet, so the click is
        // consumed either way.
        return when (item.itemId) {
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
            R.id.menu_share_address -> {
                shareAddress(currentAddress)
                true
            }
            R.id.menu_save_address -> {
                saveAddress()
                true
            }
            R.id.menu_screenshot -> {
                takeScreenShot()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }


    /**
     * Asks for storage permissions, then captures the screen and saves the picture through
     * CommonUtils.
     */
    private fun takeScreenShot() {
        try {
            // Both requests use request code 1 and are made as two separate calls.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                1
            );

            // Any exception thrown while starting the capture is caught below and discarded
            // without a message.
            CommonUtils.showSnackbar(binding.root, "Capturing screenshot")
            // The primary capture copies the window content; on failure it falls back to drawing
            // the view into a bitmap.
            context?.let { context ->
                CommonUtils.copyViewScreenshotIntoBitmap(
                    binding.root,
                    requireActivity().window,
                    onFail = {
                        CommonUtils.showSnackbar(binding.root, "$it Retrying..")

                        CommonUtils.getScreenShotFromView(requireView(), onError = {
                            CommonUtils.showSnackbar(
                                binding.root,
                                "Error capturing screen ${it.message}"
                            )
                        }) { bitmap ->
                            CommonUtils.showSnackbar(
                                binding.root,
                                "Screenshot captured saving in gallery"
                            )
                            // A null bitmap from the fallback is announced as captured but nothing
                            // is saved.
                            bitmap?.let { bmp ->
                                CommonUtils.saveMediaToStorage(bmp, context)
                            }
                        }
                    },
                    onSuccess = { bitmap ->
                        CommonUtils.showSnackbar(
                            binding.root,
                            "Screenshot captured saving in gallery"
                        )
                        CommonUtils.saveMediaToStorage(bitmap, context)
                    },
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the current address through the saved-locations view model, but only once a lookup
     * has filled it.
     */
    private fun saveAddress() {

        // isBlank also rejects whitespace-only addresses, which the copy button's isNotEmpty check
        // would let through.
        if (currentAddress.address.isBlank()) {
            context?.let {
                CommonUtils.showToast(
                    it,
                    getString(R.string.loc_address_loading)
                )
            }
        } else {
            currentAddress.let {
                locationStoreViewModel.saveLocation(it)
            }
            view?.let { CommonUtils.showSnackbar(it, getString(R.string.loc_saved)) }
        }

    }


    /**
     * Shows a toast, when a context is available, and pops back out of this screen if Play
     * services are missing.
     */
    private fun leaveIfPlayServicesMissing() {
        if (!isGoogleServiceAvlbl()) {
            context?.let {
                CommonUtils.showToast(
                    it,
                    getString(R.string.loc_service_not_found)
                )
            }
            findNavController().navigateUp()
        }
    }

    /**
     * Shows the action bar, restarts the shimmer and checks whether the device location setting is
     * on.
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.show()

        shimmer?.startShimmer()
        context?.let {
            // With permission but location turned off, the dialog offers the system location
            // settings, and cancelling leaves the screen.
            if (hasLocationPermissions() && CommonUtils.isLocationEnabled(it).not()) {
                CommonUtils.showAlert(
                    context = it,
                    method = {
                        it.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    },
                    cancelMethod = { findNavController().navigateUp() },
                    getString(R.string.loc_unable_to_load_location),
                    getString(
                        R.string.loc_location_not_enabled
                    ),
                    yesButtonTitle = getString(R.string.yes)
                )
            } else {
                // Also reached without permission; onMapReady then stores the map and returns
                // before enabling location.
                loadMap()
            }
        }
    }

    /**
     * Stops the shimmer animation while the fragment is not in the foreground.
     */
    override fun onPause() {
        shimmer?.stopShimmer()
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    /**
     * Runs on every start, so the request repeats each time the screen returns without both
     * permissions.
     */
    override fun onStart() {
        super.onStart()
        if (!hasLocationPermissions()) {
            permissionLauncher()
        }
    }

    /**
     * Store the map first so menu actions work even when the permission check below ends early.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        // Returns only when neither permission is granted, so coarse alone enables the blue
        // location layer.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The "locating" toast needs both permissions, a stricter test than the guard above.
        context?.let {
            if (hasLocationPermissions()) {
                CommonUtils.showToast(it, getString(R.string.loc_locating))
            }
        }

        googleMap.apply {
            isMyLocationEnabled = true
            uiSettings.isCompassEnabled = true
            uiSettings.isZoomControlsEnabled = true
            uiSettings.isAllGesturesEnabled = true
            // A long press drops a destination marker, and clicking a marker's info window asks
            // for a route to it.
            setOnMapLongClickListener { onMapLongClick(it) }
            setOnInfoWindowClickListener {
                // No route is offered until the first location fix has placed currentMarker.
                currentMarker?.position?.let { current ->
                    /**
                     * Generates route between markers that you set on the google map
                     */
                    loadNavigationView(
                        "${current.latitude},${current.longitude}",
                        "${it.position.latitude},${it.position.longitude}"
                    )
                }
            }
            // Each fix moves the single marker, zooms the camera to level 15 and starts a reverse
            // lookup for the new point.
            setOnMyLocationChangeListener {
                val newPos = LatLng(it.latitude, it.longitude)
                val marker = MarkerOptions()
                    .position(newPos)
                    .title(getString(R.string.you_are_here))
                // Removing before adding keeps at most one position marker on the map.
                currentMarker?.remove()
                currentMarker = map?.addMarker(marker)
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(newPos, 15f))
                // The lookup result arrives in the callback, which hides the shimmer, shows the
                // panel and fills its three fields.
                context?.let { context ->
                    viewModel.getLocationByLatLong(
                        it.latitude,
                        it.longitude,
                        context
                    ) { address ->
                        shimmer?.stopShimmer()
                        shimmer?.visibility = View.GONE
                        binding.llAddressDetails.visibility = View.VISIBLE
                        // Publishes the postal code to the activity-scoped model before the local
                        // copy is replaced.
                        myLoc?.updatePincode(address.postalCode)
                        // From here on copy, share and save see this address.
                        currentAddress = address
                        binding.tvAddress.text = address.address
                        binding.tvLatLang.text =
                            getString(
                                R.string.lat_lang_formatted,
                                address.latitude,
                                address.longitude
                            )
                        binding.tvZipcode.text = address.postalCode
                    }
                }

            }
        }

    }

    /**
     * Adds an azure marker at the pressed point titled for directions, replacing any earlier one.
     */
    private fun onMapLongClick(latLng: LatLng) {
        val marker = MarkerOptions()
            .position(latLng)
            .title(getString(R.string.get_direction))
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        longTappedMarker?.remove()
        longTappedMarker = map?.addMarker(marker)
    }

    /**
     * Opens turn-by-turn driving directions in the Maps app between two "lat,lng" strings.
     */
    private fun loadNavigationView(currLocation: String, desLocation: String) {
        try {
            // For example current 12.9,77.5 and target 13.0,77.6 give
            // saddr=12.9,77.5&daddr=13.0,77.6, and dirflg=d asks for driving directions.
            val intent = Intent(
                Intent.ACTION_VIEW, Uri
                    .parse("http://maps.google.com/maps?saddr=$currLocation&daddr=$desLocation&dirflg=d")
            )

            intent.addFlags(0)
            // Pinning the Maps app component means startActivity throws when that app is absent,
            // which the catch turns into a log entry.
            intent.setClassName(
                "com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity"
            )
            startActivity(intent)
        } catch (ex: Exception) {
            Log.e(TAG, "loadNavigationView: Error", ex)
        }
    }

    /**
     * Reports whether both location permissions are granted, not whether the device location
     * setting is on; that setting is checked through CommonUtils.isLocationEnabled in onResume.
     */
    private fun hasLocationPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding and detaches the location listener so later fixes stop updating this
        // fragment.
        _binding = null
        map?.apply {
            setOnMyLocationChangeListener(null)
            this@MyLocationFragment.map = null
        }
    }

    /**
     * Shares a message formatted from the address, postal code and coordinates, or shows the
     * loading toast while the address is blank.
     */
    private fun shareAddress(address: UserAddress) {
        if (address.address.isBlank()) {
            context?.let {
                CommonUtils.showToast(
                    it,
                    getString(R.string.loc_address_loading)
                )
            }
        } else {
            // The share text is built from the loc_share string, which takes four arguments in
            // this order.
            context?.let {
                CommonUtils.shareContent(
                    context = it,
                    content = getString(
                        R.string.loc_share,
                        address.address,
                        address.postalCode,
                        address.latitude,
                        address.longitude
                    )
                )
            }
        }


    }
}
