/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (play-services-maps draws only through the Play services
 * app, which is not here): a Fragment whose view is a plain FrameLayout holding the stand-in GoogleMap. Only the
 * member the app calls, getMapAsync, which hands the map to the callback on the main thread once the view exists.
 */
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        map = GoogleMap(frame)
        waiting.forEach { deliver(it) }
        waiting.clear()
        return frame
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (map == null) waiting += callback else deliver(callback)
    }

    private fun deliver(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { map?.let { callback.onMapReady(it) } }
    }

    override fun onDestroyView() {
        map?.release()
        map = null
        super.onDestroyView()
    }
}
