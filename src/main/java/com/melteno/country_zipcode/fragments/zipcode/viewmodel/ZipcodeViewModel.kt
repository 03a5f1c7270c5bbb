/*
 * Loads country, state, city and zipcode lists, plus free-text search results, from the repository
 * and exposes each as LiveData of IOState for a fragment to observe. Each load method launches a
 * coroutine in viewModelScope, wraps the repository call in CommonUtils.doSafeCall and writes each
 * emitted state into its backing field. The loads are independent, so the caller passes the ids
 * chosen at earlier levels, for example a country id before asking for its states. Only the search
 * keeps its job, so that a newer query can cancel it.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.City
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.data.model.SearchResult
import com.melteno.country_zipcode.data.model.State
import com.melteno.country_zipcode.data.model.Zipcode
import com.melteno.country_zipcode.data.model.ZipcodeResult
import com.melteno.country_zipcode.data.repository.ZipcodeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ZipcodeViewModel @Inject constructor(
    private val repository: ZipcodeRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * These fields are set only from coroutines in viewModelScope, which runs on the main thread,
     * so a plain value assignment is used rather than postValue.
     */
    private val _countryList = MutableLiveData<IOState<List<Country>>>()
    private val _stateList =  MutableLiveData<IOState<List<State>>>()
    private val _cityList = MutableLiveData<IOState<List<City>>>()
    private val _zipcode = MutableLiveData<IOState<List<Zipcode>>>()
    private val _zipcodeResult = MutableLiveData<IOState<List<ZipcodeResult>>>()
    private val _result = MutableLiveData<IOState<List<SearchResult>>>()

    val countries: MutableLiveData<IOState<List<Country>>>
        get() =  _countryList

    val states: MutableLiveData<IOState<List<State>>>
        get() = _stateList

    val cities: MutableLiveData<IOState<List<City>>>
        get() = _cityList

    val zipcodes: MutableLiveData<IOState<List<Zipcode>>>
        get() = _zipcode

    val zipcodeResults: MutableLiveData<IOState<List<ZipcodeResult>>>
        get() = _zipcodeResult

    /**
     * Each call starts a new coroutine without cancelling earlier ones, so when two loads overlap,
     * whichever emits last sets the value.
     */
    fun stateLoad(countryId: Int) {
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getState(countryId)
            }.collectLatest {
                _stateList.value = it
            }
        }

    }

    fun cityLoad(countryId: Int, stateId: Int) {
        Log.d(TAG, "cityLoad: called")
            viewModelScope.launch {
                CommonUtils.doSafeCall {
                    repository.getCity(countryId, stateId)
                }.collectLatest {
                    _cityList.value = it
                }
            }
    }

    /**
     * Takes the ids picked at the three earlier levels and publishes the zipcodes found for that
     * city.
     */
    fun zipcodeLoad(countryId: Int, stateId: Int, cityId: Int) {
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getZip(countryId, stateId, cityId)
            }.collectLatest {
                _zipcode.value = it
            }
        }
    }

    /**
     * Fetches the detail for one zipcode, which is identified by the full chain of four ids.
     */
    fun zipcodeResult(countryId: Int, stateId: Int, cityId: Int, zipcodeId: Int) {
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getZipResult(countryId, stateId, cityId, zipcodeId)
            }.collectLatest {
                _zipcodeResult.value = it
            }
        }
    }

    fun countryLoad() {
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getAllCountryData()
            }.collectLatest {
                _countryList.value = it
            }
        }
    }

    private val currentSearch = savedStateHandle.getLiveData(CURRENT_QUERY, defaultSearch)

    /**
     * Holds the running search so that the next setSearch call can cancel it; it is null before
     * the first search.
     */
    private var searchJob: Job? = null

    fun setSearch(q: String , country: String) {
        // A newer search cancels the older one, so its late results cannot replace the newer ones.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getSearchResult(q, country)
            }.collectLatest {
                _result.value = it
            }
        }

    }

    /**
     * Exposed as read-only LiveData, unlike the other lists.
     */
    val searchResult: LiveData<IOState<List<SearchResult>>>
        get() = _result

    fun getResultOfSearch() {}

    companion object {
        private const val CURRENT_QUERY = "current_query"
        private const val TAG = "ZipcodeViewModel"
        private val defaultSearch = ""
    }
}
