package com.melteno.country_zipcode.fragments.zipcode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.db.MostRecentCountryDao
import com.melteno.country_zipcode.data.model.Country
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@HiltViewModel
class MostRecentCountryViewModel @Inject constructor(
    private val dao: MostRecentCountryDao,
) : ViewModel() {


    /**
     * Emits LOADING, then SUCCESS wrapping the DAO's LiveData. Later table changes reach observers
     * through that inner LiveData, not through new emissions of this flow.
     */
    val allMostRecentCountry: LiveData<IOState<LiveData<List<Country>>>> get() {
        return flow {

            emit(IOState.LOADING)
            emit(IOState.SUCCESS(dao.getMostRecentCountry()))

        }.asLiveData(Dispatchers.IO)
    }


    fun addCountry(country: Country) {
        viewModelScope.launch {
            //first check table has 5 or more country or not if true then remove last one and add current one
            val countryCount = dao.getAllCountryCount()
            // Caps the recent list at five: when five or more are stored and the current country is
            // not one of them, one is removed before the upsert adds it.
            if (countryCount >= 5 && dao.countOf(country.countryId) == 0L) {
                dao.deleteLastMostRecentCountry()
            }

            dao.upsert(country)
        }
    }

    companion object {
        private const val TAG = "MostRecentCountryViewMo"
    }
}
