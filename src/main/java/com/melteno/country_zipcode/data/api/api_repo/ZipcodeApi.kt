/*
 * Describes the Retrofit calls that walk a country, state, city and zipcode hierarchy, plus a
 * free-text search. The country list comes from a GET. Each deeper level POSTs form fields to the
 * same zip_code.php and adds one more id per level, so a caller needs the ids from the previous
 * level's results. Every call returns a Response for the caller to check.
 */
package com.melteno.country_zipcode.data.api.api_repo

import com.melteno.country_zipcode.data.model.City
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.data.model.SearchResult
import com.melteno.country_zipcode.data.model.State
import com.melteno.country_zipcode.data.model.Zipcode
import com.melteno.country_zipcode.data.model.ZipcodeResult
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ZipcodeApi {

    /**
     * page is sent as a query parameter on every zip_code.php call, including the POSTs, and is 0
     * when omitted.
     */
    @GET("zip_code.php")
    suspend fun getAllCountry(@Query("page") page: Int=0): Response<List<Country>>

    @FormUrlEncoded
    @POST("zip_code.php")
    suspend fun getStateR(
        @Field("country_id") countryId: Int,
        @Query("page") page: Int=0
    ): Response<Any>

    @FormUrlEncoded
    @POST("zip_code.php")
    suspend fun getState(
        @Field("country_id") countryId: Int,
        @Query("page") page: Int=0
    ): Response<List<State>>

    @FormUrlEncoded
    @POST("zip_code.php")
    suspend fun getCity(
        @Field("country_id") countryId: Int,
        @Field("state_id") stateId: Int,
        @Query("page") page: Int=0
    ): Response<List<City>>

    @FormUrlEncoded
    @POST("zip_code.php")
    suspend fun getZip(
        @Field("country_id") countryId: Int,
        @Field("state_id") stateId: Int,
        @Field("city_id") cityId: Int,
        @Query("page") page: Int=0
    ): Response<List<Zipcode>>

    @FormUrlEncoded
    @POST("zip_code.php")
    suspend fun getZipResult(
        @Field("country_id") countryId: Int,
        @Field("state_id") stateId: Int,
        @Field("city_id") cityId: Int,
        @Field("zipcode_id") zipcodeId: Int,
        @Query("page") page: Int=0
    ): Response<List<ZipcodeResult>>

    @FormUrlEncoded
    @POST("search.php")
    suspend fun getSearchResult(
        @Field("q") query: String,
        @Field("country") country: String= "All",
    ): Response<List<SearchResult>>
}
