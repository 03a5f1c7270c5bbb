/*
 * Stand-in for the Google Maps SDK's map (play-services-maps draws only through the Play services app, which is
 * not here): GoogleMap, its UiSettings, OnMapReadyCallback, CameraUpdate and CameraUpdateFactory, with only the
 * members the app calls. The map keeps its map type, camera, markers and my-location layer and shows them as plain
 * text rows in the view of the stand-in SupportMapFragment. A long press on that view is a long click at the camera
 * target; a tap on a marker's row is a click on its info window. The my-location layer feeds the my-location
 * listener from the device's LocationManager (last known fix first, then GPS and network updates).
 */
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate(latLng, zoom)
}

class UiSettings internal constructor() {
    var isCompassEnabled = false
    var isZoomControlsEnabled = false
    var isAllGesturesEnabled = true
}

class GoogleMap internal constructor(private val frame: FrameLayout) {

    fun interface OnMapLongClickListener {
        fun onMapLongClick(point: LatLng)
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    fun interface OnMyLocationChangeListener {
        fun onMyLocationChange(location: Location)
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4
    }

    private val context: Context = frame.context
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val markers = mutableListOf<Marker>()
    private var camera = CameraUpdate(LatLng(0.0, 0.0), 2f)
    private var myLocation: Location? = null
    private var longClickListener: OnMapLongClickListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var myLocationChangeListener: OnMyLocationChangeListener? = null
    private val locationManager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationListener = LocationListener { location ->
        myLocation = location
        myLocationChangeListener?.onMyLocationChange(location)
        draw()
    }

    val uiSettings = UiSettings()

    var mapType: Int = MAP_TYPE_NORMAL
        set(value) {
            field = value
            draw()
        }

    /** The caller holds a location permission, as with the real map. */
    var isMyLocationEnabled: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                val providers = locationManager.getProviders(true)
                    .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
                // The last known fix comes first, after the caller has set its listener, as a real fix would.
                providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let {
                    Handler(Looper.getMainLooper()).post { if (isMyLocationEnabled) locationListener.onLocationChanged(it) }
                }
                providers.forEach {
                    locationManager.requestLocationUpdates(it, 1000L, 0f, locationListener, Looper.getMainLooper())
                }
            } else {
                locationManager.removeUpdates(locationListener)
                myLocation = null
            }
            draw()
        }

    init {
        frame.addView(rows)
        frame.setOnLongClickListener {
            longClickListener?.onMapLongClick(camera.target)
            true
        }
        draw()
    }

    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) {
        longClickListener = listener
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    fun setOnMyLocationChangeListener(listener: OnMyLocationChangeListener?) {
        myLocationChangeListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options) { markers.remove(it); draw() }
        markers += marker
        draw()
        return marker
    }

    fun animateCamera(update: CameraUpdate) {
        camera = update
        draw()
    }

    /** Stops the my-location layer when the map's view goes. */
    internal fun release() {
        isMyLocationEnabled = false
    }

    private fun draw() {
        rows.removeAllViews()
        val type = when (mapType) {
            MAP_TYPE_SATELLITE -> "satellite"
            MAP_TYPE_TERRAIN -> "terrain"
            MAP_TYPE_HYBRID -> "hybrid"
            else -> "normal"
        }
        rows.addView(TextView(context).apply {
            text = "Map ($type) at ${camera.target.latitude}, ${camera.target.longitude}, zoom ${camera.zoom}" +
                (myLocation?.let { "\nMy location: ${it.latitude}, ${it.longitude}" } ?: "")
        })
        markers.forEach { marker ->
            rows.addView(TextView(context).apply {
                text = "● ${marker.title.orEmpty()} (${marker.position.latitude}, ${marker.position.longitude})"
                setTextColor(Color.HSVToColor(floatArrayOf(marker.hue, 1f, 0.7f)))
                setOnClickListener { infoWindowClickListener?.onInfoWindowClick(marker) }
            })
        }
    }
}
