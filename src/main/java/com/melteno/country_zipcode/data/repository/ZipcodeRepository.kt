/*
 * Suspend pass-through over ZipcodeApi that follows a hierarchy of country, state, city, zipcode
 * and zipcode result, plus a free-text search. Each deeper call takes the ids of every level above
 * it, so callers get those ids from earlier responses. Paging methods default page to 0, and every
 * method returns the raw Retrofit Response without checking status.
 */
package com.melteno.country_zipcode.data.repository

import com.melteno.country_zipcode.data.api.api_repo.ZipcodeApi
import com.melteno.country_zipcode.data.model.City
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.data.model.SearchResult
import com.melteno.country_zipcode.data.model.State
import com.melteno.country_zipcode.data.model.Zipcode
import com.melteno.country_zipcode.data.model.ZipcodeResult
import javax.inject.Inject
import retrofit2.Response

class ZipcodeRepository @Inject constructor(
    private val zipcodeApi: ZipcodeApi
) {

    suspend fun getAllCountryData(): Response<List<Country>> =
        zipcodeApi.getAllCountry()

    suspend fun getState(countryId: Int, page: Int = 0): Response<List<State>> =
        zipcodeApi.getState(countryId, page)

    /**
     * Same request as getState, but the body is typed Any, so Gson yields untyped maps and lists
     * that callers must inspect or cast themselves.
     */
    suspend fun getStateR(countryId: Int, page: Int = 0): Response<Any> =
        zipcodeApi.getStateR(countryId, page)

    suspend fun getCity(countryId: Int, stateId: Int, page: Int = 0): Response<List<City>> =
        zipcodeApi.getCity(countryId, stateId, page)

    suspend fun getZip(
        countryId: Int,
        stateId: Int,
        cityId: Int,
        page: Int = 0
    ): Response<List<Zipcode>> =
        zipcodeApi.getZip(countryId, stateId, cityId, page)

    suspend fun getZipResult(
        countryId: Int,
        stateId: Int,
        cityId: Int,
        zipcodeId: Int,
        page: Int = 0
    ): Response<List<ZipcodeResult>> =
        zipcodeApi.getZipResult(countryId, stateId, cityId, zipcodeId, page)

    //search
    suspend fun getSearchResult(query: String, country: String): Response<List<SearchResult>> =
        zipcodeApi.getSearchResult(query, country)

}
