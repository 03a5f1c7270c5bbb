/*
 * Declares Retrofit suspend calls for the fake_address endpoints, going from the list of countries
 * to one country's details by slug, and then to addresses for a slug and a part. Each call wraps
 * an IApiResponse envelope in a Response, so callers can check the HTTP status before reading the
 * body.
 */
package com.melteno.country_zipcode.data.api.api_repo

import com.melteno.country_zipcode.data.model.FakeAddressActualAddress
import com.melteno.country_zipcode.data.model.FakeAddressCountryDetails
import com.melteno.country_zipcode.data.model.FakeAddressCountryList
import com.melteno.country_zipcode.data.model.IApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface FakeAddressApi {

    @GET("fake_address")
    suspend fun getAllCountry(): Response<IApiResponse<List<FakeAddressCountryList>>>

    @GET("fake_address/{slug}")
    suspend fun getCountryDetails(
        @Path("slug") slug:String
    ):Response<IApiResponse<FakeAddressCountryDetails>>

    @GET("fake_address/{slug}/{part}")
    suspend fun getAFakeAddressForCountry(
        @Path("slug") slug:String,
        @Path("part") part:String
    ):Response<IApiResponse<List<FakeAddressActualAddress>>>

}
