/*
 * Room queries over the MostRecentCountry table: an observable list of every row, row counts, and
 * deletions, with upsert and delete inherited from BaseDao.
 */
package com.melteno.country_zipcode.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.melteno.country_zipcode.data.model.Country

@Dao
abstract class MostRecentCountryDao: BaseDao<Country>{

    @Query("SELECT * FROM MostRecentCountry")
    abstract fun getMostRecentCountry(): LiveData<List<Country>>

    @Query("DELETE FROM MostRecentCountry")
    abstract suspend fun deleteAllCountry()

    /**
     * Removes the row with the smallest countryId; on an empty table the subquery yields NULL and
     * nothing is deleted.
     */
    @Query("DELETE FROM MostRecentCountry WHERE countryId = (SELECT countryId FROM MostRecentCountry ORDER BY countryId ASC limit 1)")
    abstract suspend fun deleteLastMostRecentCountry()

    @Query("SELECT count(*) FROM MostRecentCountry")
    abstract suspend fun getAllCountryCount(): Long

    @Query("SELECT count(*) FROM MostRecentCountry WHERE countryId = :countryId")
    abstract suspend fun countOf(countryId: Int): Long
}
