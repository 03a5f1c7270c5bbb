/*
 * Fetches an OptionModel from option-menu.php, sending the integer id as a query parameter,
 * wrapped in a Retrofit Response.
 */
package com.melteno.country_zipcode.data.api.api_repo

import com.melteno.country_zipcode.data.model.OptionModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OptionMenuApi {
    @GET("option-menu.php")
    suspend fun fetchOption(@Query("id") id: Int): Response<OptionModel>
}
