/*
 * Publishes a fixed list of home screen entries as read-only LiveData, set once at construction.
 */
package com.melteno.country_zipcode.fragments.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melteno.country_zipcode.data.model.HomeItems
import com.melteno.country_zipcode.data.model.HomeItemsModel

class HomeViewModel : ViewModel() {

    val homeItems: LiveData<List<HomeItemsModel>>
        get() = _homeItems

    private val _homeItems = MutableLiveData<List<HomeItemsModel>>()


    /**
     * Must stay below _homeItems, since initializers and init blocks run in source order.
     */
    init {
        // Each entry pairs a constant with its lowercased name, e.g. GPS_CAMERA gives
        // "gps_camera"; observers get this order.
        _homeItems.value = listOf(
            HomeItemsModel(HomeItems.ZIPCODE.name.lowercase(), HomeItems.ZIPCODE),
            HomeItemsModel(HomeItems.SEARCH.name.lowercase(), HomeItems.SEARCH),
            HomeItemsModel(HomeItems.MY_LOCATION.name.lowercase(), HomeItems.MY_LOCATION),
            HomeItemsModel(HomeItems.GPS_CAMERA.name.lowercase(), HomeItems.GPS_CAMERA),
            HomeItemsModel(HomeItems.FAKE_ADDRESS.name.lowercase(), HomeItems.FAKE_ADDRESS)
        )
    }
}
