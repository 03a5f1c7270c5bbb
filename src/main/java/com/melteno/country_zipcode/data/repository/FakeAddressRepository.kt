/*
 * Thin suspend layer that forwards fake-address requests to the injected FakeAddressApi. It
 * returns the Retrofit Response unchanged, so callers check status and unwrap the IApiResponse
 * body themselves. Each call must run inside a coroutine.
 */
package com.melteno.country_zipcode.data.repository

import com.melteno.country_zipcode.data.api.api_repo.FakeAddressApi
import com.melteno.country_zipcode.data.model.FakeAddressActualAddress
import com.melteno.country_zipcode.data.model.FakeAddressCountryDetails
import com.melteno.country_zipcode.data.model.FakeAddressCountryList
import com.melteno.country_zipcode.data.model.IApiResponse
import javax.inject.Inject
import retrofit2.Response

class FakeAddressRepository @Inject constructor(
    private val api: FakeAddressApi
) {

    suspend fun getAllCountryList(): Response<IApiResponse<List<FakeAddressCountryList>>> =
        api.getAllCountry()

    suspend fun getCountryDetails(slug: String): Response<IApiResponse<FakeAddressCountryDetails>> =
        api.getCountryDetails(slug)

    /**
     * Both slug and part go to the API as given; nothing is validated here.
     */
    suspend fun getAFakeAddressForCountry(slug: String, part: String): Response<IApiResponse<List<FakeAddressActualAddress>>> =
        api.getAFakeAddressForCountry(slug, part)

}
