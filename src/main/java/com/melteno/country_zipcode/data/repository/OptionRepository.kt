/*
 * Forwards an option lookup by numeric id to OptionMenuApi and returns the raw Retrofit Response,
 * so callers check success and body themselves.
 */
package com.melteno.country_zipcode.data.repository

import com.melteno.country_zipcode.data.api.api_repo.OptionMenuApi
import com.melteno.country_zipcode.data.model.OptionModel
import javax.inject.Inject
import retrofit2.Response

class OptionRepository @Inject constructor(
    private val optionMenuApi: OptionMenuApi
) {

    suspend fun getOption(id: Int): Response<OptionModel> =
        optionMenuApi.fetchOption(id)

}
