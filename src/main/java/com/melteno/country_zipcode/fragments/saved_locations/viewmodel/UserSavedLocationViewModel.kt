package com.melteno.country_zipcode.fragments.saved_locations.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melteno.country_zipcode.data.db.UserAddressDao
import com.melteno.country_zipcode.data.model.UserAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
[UserSavedLocationViewModel] is responsible for Saving the user's searched Location in the local
database and accessing them on demand

@see [UserAddress]
@see [com.melteno.country_zipcode.data.db.UserAddressDao]
 */
@HiltViewModel
class UserSavedLocationViewModel @Inject constructor(
        private val userAddressDao: UserAddressDao
) : ViewModel() {

        /**
         * [saveLocation] saves the user's searched [UserAddress] to the local database.
         *
         * @param userAddress
         */
        fun saveLocation(userAddress: UserAddress) {
                // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared
                // before it finishes; callers get no result or error back.
                viewModelScope.launch { userAddressDao.upsert(userAddress) }
        }

        /**
         * Gets the All  saved [UserAddress] by the user and returns them as [PagingData].
         *
         * @see [androidx.paging.PagingConfig]
         *
         * returns [kotlinx.coroutines.flow.Flow] of [PagingData] of Type [UserAddress]
         */
        val allSavedLocation: Flow<PagingData<UserAddress>> get() =
                Pager(
                        config =
                                PagingConfig(
                                        pageSize = 50,
                                        enablePlaceholders = false
                                )
                ) { userAddressDao.getAll() }.flow.cachedIn(viewModelScope)

        /**
         * Deletes the [userAddress] from the local database.
         *
         * @param userAddress
         */
        fun deleteBy(userAddress: UserAddress) {
                // Runs asynchronously in viewModelScope; a paging list observing getAll is
                // expected to refresh once the row is gone.
                viewModelScope.launch { userAddressDao.deleteByItem(userAddress) }
        }

        /**
         * [deleteAllSavedLocation] deletes all the saved [UserAddress] from the local database
         */
        fun deleteAllSavedLocation() {
                // Fire-and-forget like the other writes; no ordering is guaranteed against a
                // saveLocation launched just before or after.
                viewModelScope.launch { userAddressDao.deleteAll() }
        }
}
