/*
 * Hosts the app's navigation drawer, toolbar and banner ad, and drives a location flow that ends
 * with the user's postal code shown in the drawer header. On creation it wires the NavController
 * to the toolbar and drawer, then either asks for location permission or goes to enableGps.
 * enableGps checks permission and whether location services are on, then calls
 * CommonUtils.getLastLocation through fetchLocationAndAddress. Failures go to showPopUp, which can
 * retry or open settings. The postal code is pushed into MyLocationViewModel, and the header
 * TextView observes it. The isPopupShowing and canLocationBeFetched flags are shared across these
 * paths.
 */
package com.melteno.country_zipcode.activities

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.AppError
import com.melteno.country_zipcode.data.model.UserAddress
import com.melteno.country_zipcode.fragments.home.ui.HomeFragmentDirections
import com.melteno.country_zipcode.fragments.mylocation.viewmodel.MyLocationViewModel
import com.melteno.country_zipcode.fragments.zipcode.viewmodel.ZipcodeViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Declared as a Hilt entry point so the viewModels() delegates and injection work here; it also
 * implements LocationListener so the activity itself can be passed to the location helper and
 * receive updates.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(),LocationListener {

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Scale of the main content when the drawer is fully open, so the content shrinks from
         * 100% down to 70% as the drawer slides in.
         */
        private const val END_SCALE = 0.7f
    }

    val zipcodeAppViewModel: ZipcodeViewModel by viewModels()
    val myLocViewModel: MyLocationViewModel by viewModels()

    /**
     * Set while any location alert from this class is on screen, so the permission, settings and
     * error paths never stack a second dialog over the first; every dismiss callback must reset
     * it.
     */
    var isPopupShowing = false
    /**
     * True only during the short window after the first back press at the root, when a second
     * press leaves the activity.
     */
    private var doubleBackExit = false
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var mainLayOut: View
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var tvCurrentPincode: TextView
    /**
     * Gate read at the end of enableGps; only when it is true is a location fetch started.
     */
    var canLocationBeFetched = false

    /**
     * Shrinks and shifts the main layout in step with the drawer. For example, with slideOffset
     * 0.5 the scale is 1 - 0.5 * 0.3 = 0.85; with a 300 px drawer and 1000 px content, xOffset is
     * 150, xOffsetDiff is 1000 * 0.15 / 2 = 75 and translationX is 75.
     */
    private val drawerSlide = object : SimpleDrawerListener() {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            val diffScaledOffset: Float = slideOffset * (1 - END_SCALE)
            val offsetScale = 1 - diffScaledOffset

            mainLayOut.scaleX = offsetScale
            mainLayOut.scaleY = offsetScale

            val xOffset: Float = drawerView.width * slideOffset
            // Scaling happens around the view's centre pivot by default, so the left edge moves
            // inward by half the lost width; subtracting that keeps the content's left edge
            // tracking the drawer's right edge.
            val xOffsetDiff: Float = mainLayOut.width * diffScaledOffset / 2
            val xTranslation = xOffset - xOffsetDiff
            // Here we set transformation
            mainLayOut.translationX = xTranslation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        drawerLayout = findViewById(R.id.drawer_layout)
        mainLayOut = findViewById(R.id.app_main)
        val navView: NavigationView = findViewById(R.id.nav_view)

        // The drawer header is header view 0; its TextView receives the observed postal code.
        tvCurrentPincode = navView.getHeaderView(0).findViewById(R.id.tv_location)

        navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home,
                R.id.nav_zipcode,
                R.id.nav_gps_camera,
                R.id.nav_address,
                R.id.nav_notification,
                R.id.nav_saved_location
            )
        )
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // Because the drawer is set as the openable layout, the up button on these top-level
        // destinations opens the drawer instead of popping the back stack.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        drawerLayout.addDrawerListener(drawerSlide)


        // The token is only logged; on failure the exception is logged and nothing else happens.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            // Log the token
            Log.d(TAG, token ?: "")
        })

        // Without both location permissions a request is started; otherwise the services check and
        // fetch run right away.
        if(!hasLocationPermissions()){
            permissionLauncher()
        }
        else{
            enableGps()
        }

        val mAdView: AdView = findViewById(R.id.adView)
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // Registered with this activity as lifecycle owner, so header updates stop when the
        // activity is destroyed.
        updateLocationPincode()
    }

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires. The function of the same name
     * below launches it.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results: Map<String, Boolean> ->
            if (!results.values.all { it }) {
                // A denial while another alert is up is ignored, so repeated denials do not pile
                // up dialogs.
                if(!isPopupShowing) {
                    isPopupShowing = true
                    // Callbacks passed are a relaunch of the permission request, clearing the flag
                    // on dismiss and finish(), so the user can retry or leave the app.
                    CommonUtils.showAlert(
                        this,
                        { isPopupShowing = false; permissionLauncher() },
                        { isPopupShowing = false },
                        getString(R.string.loc_req_title),
                        getString(R.string.loc_req_message),
                        getString(R.string.loc_req_positive_btn),
                        { finish() })
                }
            } else {
                enableGps()
            }
        }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default up handling when the NavController cannot navigate up.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    fun share(item: MenuItem) {
        // Handle item selection
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
            // The drawer is closed first so the share chooser does not open on top of it.
            drawerLayout.closeDrawer(GravityCompat.START)

        shareButtonClicked()
    }

    fun exit(item: MenuItem) {
        finish()
    }

    private fun shareButtonClicked() {
        CommonUtils.shareContent(this, "Hi! Download this Application to search Postal codes of almost all country and find your current location\nhttps://play.google.com/store/apps/details?id=com.melteno.country_zipcode")
    }

    private fun openPageFor(optionName: Int){
        // The MENU_TYPE argument is set on the generated action before navigating.
        val action = HomeFragmentDirections.actionNavHomeToNavMenuRelated()
        action.setMENUTYPE(
            optionName
        )
        navController.navigate(action)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each overflow item opens the same destination with a different integer passed to
        // openPageFor.
        when (item.itemId) {
            R.id.nav_menu_related -> {
                openPageFor(2)
                return true
            }
            R.id.action_help -> {
                openPageFor(1)
                return true
            }
            R.id.action_about_us -> {
                openPageFor(3)
                return true
            }
            R.id.action_faq -> {
                openPageFor(5)
                return true
            }
            R.id.action_privacy_policy -> {
                openPageFor(4)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            // Back first closes the drawer, then pops navigation, and only when navigateUp returns
            // false does the double-press exit logic run.
            if(!navController.navigateUp()){
                showPressAgainToExit()
            }
        }
    }

    private fun showPressAgainToExit(){
        // Second press inside the window: defer to the default back handling, which finishes the
        // activity.
        if (doubleBackExit) {
            super.onBackPressed()
            return
        }
        doubleBackExit = true
        CommonUtils.showSnackbar(drawerLayout, getString(R.string.press_back_again))
        // Clears the flag after 2000 ms, so presses more than two seconds apart each just show the
        // snackbar again.
        Handler(Looper.myLooper()!!).postDelayed({ doubleBackExit=false }, 2000)
    }

    private fun permissionLauncher(){
        // Requests both fine and coarse location, as hasLocationPermissions requires both.
        permissionLauncher.launch(arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION))
    }

    private fun hasLocationPermissions(): Boolean {
        // True only when both fine and coarse location are granted.
        return if (ActivityCompat.checkSelfPermission(
                this,
                ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            false
        }
    }

    override fun onLocationChanged(location: Location) {
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)
    }


    /**
     * Wraps the caller's success callback so every successful fetch also pushes the postal code
     * into MyLocationViewModel.
     */
    private fun fetchLocationAndAddress(onError:(AppError)->Unit,onComplete:(UserAddress)-> Unit) =
        CommonUtils.getLastLocation(this, this, onError) { userAddress -> onComplete(userAddress);setLocation(userAddress.postalCode) }

    override fun onProviderDisabled(provider: String) {
        // Any exception thrown while re-prompting for location services is swallowed.
        try {
            if(!isPopupShowing){
                enableGps()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows an error alert whose first callback retries the fetch; the other clears isPopupShowing
     * and canLocationBeFetched.
     */
    fun showPopUp(appError:AppError,onComplete:(UserAddress)-> Unit){
        if(isPopupShowing){
            return
        }
        isPopupShowing = true
        CommonUtils.showAlert(this,
            {
                isPopupShowing = false
                // On retry, an error with code 504 leads to a settings alert, and any other error
                // re-shows this popup with the new error.
                fetchLocationAndAddress(
                    { error ->
                        if (error.code == 504) {
                            isPopupShowing = true
                            CommonUtils.showAlert(
                                this,
                                {
                                    isPopupShowing = false
                                    // Opens this app's own details page in system settings, built
                                    // from a package: URI of packageName.
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", this.packageName, null)
                                    intent.data = uri
                                    this.startActivity(intent)
                                 },
                                { isPopupShowing = false},
                                getString(R.string.loc_req_title),getString(R.string.loc_req_message),
                                getString(R.string.loc_req_positive_btn),
                                { finish() }
                            )
                        } else {
                            // The flag must be cleared before recursing, or the guard at the top
                            // of showPopUp would return at once and no popup would appear.
                            isPopupShowing = false
                            this.showPopUp(error,
                                { address -> onComplete(address);setLocation(address.postalCode)}
                            )
                        }
                    },
                    { address -> onComplete(address);}
                )
            },
            { isPopupShowing = false;canLocationBeFetched = false; }, "Error getting address",appError.message
        )
    }

    fun setLocation(postalCode: String) {
        // Single entry point for postal code updates; the header observer reacts to the view
        // model, not to this call.
        myLocViewModel.updatePincode(postalCode)
    }

    private fun updateLocationPincode() {
        myLocViewModel.currentPinCode.observe(this){
            // A blank code hides the header line entirely instead of showing the format string
            // with an empty value.
            tvCurrentPincode.visibility=if(it.isBlank()) View.GONE else View.VISIBLE
            tvCurrentPincode.text = getString(R.string.your_current_zipcode,it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the check when the user returns, for example from the location settings screen
        // opened by enableGps.
        if (hasLocationPermissions())
            enableGps()
    }

    private fun enableGps() {
        if (hasLocationPermissions()) {
            // Permissions are granted but location services are off, so the user is prompted to
            // open the location source settings.
            if (!CommonUtils.isLocationEnabled(applicationContext) && !isPopupShowing) {
                isPopupShowing = true
                CommonUtils.showAlert(
                    this,
                    {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        isPopupShowing = false},
                    { canLocationBeFetched = false;isPopupShowing = false },
                    getString(R.string.loc_unable_to_load_location),getString(R.string.loc_location_not_enabled), getString(
                        R.string.yes))
            } else {
                // Permissions are granted; a fetch may proceed only when services are on (the
                // alert above may already be showing for them being off).
                canLocationBeFetched = CommonUtils.isLocationEnabled(applicationContext)
            }
        }
        else{
            // Without permissions the flag is still set to true, so a fetch is attempted here as
            // well.
            canLocationBeFetched = true
        }
        if(canLocationBeFetched) {
            fetchLocationAndAddress({ error ->
                if (!isPopupShowing && error.code != 500)
                    showPopUp(
                        error,
                        { address -> setLocation(address.postalCode) }
                    )
            },
                { address ->
                    isPopupShowing = false
                    // The popup flag is cleared on success so later errors can raise a popup
                    // again.
                    setLocation(address.postalCode)
                })
        }
    }
}
