/*
 * Exposes stored notifications to the UI as a paged stream and passes save, delete and clear
 * requests on to the notification DAO. Reads go through a Pager whose flow is cached in the view
 * model's scope. Writes are launched as coroutines in that same scope, so they return at once and
 * are cancelled if the view model is cleared.
 */
package com.melteno.country_zipcode.fragments.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.melteno.country_zipcode.data.db.NotificationDao
import com.melteno.country_zipcode.data.model.NotificationItemModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationViewModel @Inject constructor(private val dao: NotificationDao) : ViewModel() {
    companion object {
        private const val TAG = "NotificationViewModel"
    }

    /**
     * Each call builds a new Pager with pages of 50 and placeholders on, so a caller should
     * collect one returned flow rather than call again; cachedIn keeps loaded pages for that flow
     * across re-collection.
     */
    fun loadNotifications(): Flow<PagingData<NotificationItemModel>> = Pager(

        config = PagingConfig(pageSize = 50, enablePlaceholders = true),
        pagingSourceFactory = { dao.getAllNotification() }

    ).flow.cachedIn(viewModelScope)

    /**
     * The write runs asynchronously, so the caller cannot tell when or whether it finished.
     */
    fun saveNotifications(item: NotificationItemModel) {
        viewModelScope.launch {
            dao.upsert(item)
        }
    }

    /**
     * The whole model is handed to the DAO, not just an id.
     */
    fun deleteById(notificationItemModel: NotificationItemModel) {
        viewModelScope.launch {
            dao.deleteNotification(notificationItemModel)
        }
    }

    fun clearNotifications() {
        viewModelScope.launch {
            dao.deleteAll()
        }
    }
}
