/*
 * Shared suspend upsert and delete declarations; MostRecentCountryDao inherits them for Country
 * rows.
 */
package com.melteno.country_zipcode.data.db

import androidx.room.Delete
import androidx.room.Upsert
import com.melteno.country_zipcode.data.model.Country

interface BaseDao<T> {
    @Upsert(entity = Country::class)
    suspend fun upsert(vararg obj: T)

    @Delete
    suspend fun delete(obj: T)
}
