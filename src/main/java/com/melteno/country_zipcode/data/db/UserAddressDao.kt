/*
 * Room access to the userAddress table: upsert, deletions, lookup by userAddressId and paging over
 * every row in no set order.
 */
package com.melteno.country_zipcode.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.melteno.country_zipcode.data.model.UserAddress

@Dao
interface UserAddressDao {
    @Upsert(UserAddress::class)
    suspend fun upsert(userAddress: UserAddress): Long

    @Delete
    suspend fun deleteByItem(item: UserAddress)

    /**
     * A blocking, non-suspend query that returns null when no row has this id.
     */
    @Query("SELECT * FROM userAddress WHERE userAddressId = :id")
    fun getById(id: Int): UserAddress?

    @Query("SELECT * FROM userAddress")
    fun getAll(): PagingSource<Int, UserAddress>

    @Query("DELETE FROM userAddress")
    suspend fun deleteAll()
}
