/*
 * Loads three kinds of data for the fake-address screen: the country list, one country's details,
 * and generated addresses for a country. Each fetch method starts a coroutine in viewModelScope
 * and wraps a repository call in CommonUtils.doSafeCall. It then copies every IOState that the
 * resulting flow emits into its own private MutableLiveData. The UI observes the matching
 * read-only LiveData, and the three fetches do not depend on each other.
 */
package com.melteno.country_zipcode.fragments.fake_address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.FakeAddressActualAddress
import com.melteno.country_zipcode.data.model.FakeAddressCountryDetails
import com.melteno.country_zipcode.data.model.FakeAddressCountryList
import com.melteno.country_zipcode.data.model.IApiResponse
import com.melteno.country_zipcode.data.repository.FakeAddressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class FakeAddressViewModel @Inject constructor(
    private val repository: FakeAddressRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {


    /**
     * Only this class writes to the backing field; the getter below hands observers a read-only
     * view of it.
     */
    private val _countryList: MutableLiveData<IOState<IApiResponse<List<FakeAddressCountryList>>>> =
        MutableLiveData()
    val countryList: LiveData<IOState<IApiResponse<List<FakeAddressCountryList>>>>
        get() = _countryList

    private val _countryDetails: MutableLiveData<IOState<IApiResponse<FakeAddressCountryDetails>>> =
        MutableLiveData()
    val countryDetails: LiveData<IOState<IApiResponse<FakeAddressCountryDetails>>>
        get() = _countryDetails

    private val _fakeAddress: MutableLiveData<IOState<IApiResponse<List<FakeAddressActualAddress>>>> =
        MutableLiveData()
    val fakeAddress: LiveData<IOState<IApiResponse<List<FakeAddressActualAddress>>>>
        get() = _fakeAddress

    fun fetchCountryList() {
        // viewModelScope runs on the main dispatcher, so setting value is allowed, and the
        // coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getAllCountryList()
            }.collectLatest {
                // Each call launches a separate coroutine, so overlapping calls may both write
                // here; whichever emits last is what observers see.
                _countryList.value = it
            }
        }
    }

    fun fetchCountryDetails(slug: String) {
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getCountryDetails(slug)
            }.collectLatest {
                _countryDetails.value = it
            }
        }
    }

    /**
     * When part is omitted, "-11" is passed to the repository unchanged.
     */
    fun fetchAFakeAddress(slug: String, part: String = "-11") {
        viewModelScope.launch {
            CommonUtils.doSafeCall {
                repository.getAFakeAddressForCountry(slug,part)
            }.collectLatest {
                _fakeAddress.value = it
            }
        }
    }

}
