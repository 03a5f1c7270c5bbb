/*
 * Stand-in for the model classes of the Google Maps SDK (play-services-maps draws only through the Play services
 * app, which is not here): LatLng, MarkerOptions, Marker, BitmapDescriptor and BitmapDescriptorFactory, with only
 * the members the app calls. The map that shows them is the stand-in GoogleMap.
 */
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

class MarkerOptions {
    internal var position: LatLng = LatLng(0.0, 0.0)
    internal var title: String? = null
    internal var icon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker(0f)

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon ?: BitmapDescriptorFactory.defaultMarker(0f) }
}

/** A marker on the map; remove() takes it off the map that added it. */
class Marker internal constructor(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    val position: LatLng = options.position
    val title: String? = options.title
    internal val hue: Float = options.icon.hue

    fun remove() = onRemove(this)
}

class BitmapDescriptor internal constructor(internal val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_AZURE = 210f

    @JvmStatic
    fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(hue)
}
