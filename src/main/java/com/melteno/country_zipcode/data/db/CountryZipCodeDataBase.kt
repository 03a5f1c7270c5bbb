/*
 * Builds one Room database named COUNTRY_ZIP_CODE over the Country, UserAddress and
 * NotificationItemModel entities and hands out a DAO for each. Callers reach it through
 * getDatabase, which builds the database on first use and keeps it in INSTANCE for every later
 * call.
 */
package com.melteno.country_zipcode.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melteno.country_zipcode.data.model.Country
import com.melteno.country_zipcode.data.model.NotificationItemModel
import com.melteno.country_zipcode.data.model.UserAddress
import javax.inject.Singleton

/**
 * The version is 1 and the builder below adds no migrations, so if these entities change without a
 * version bump, Room's integrity check fails when the file is opened.
 */
@Database(
    entities = [Country::class, UserAddress::class, NotificationItemModel::class],
    version = 1,
    exportSchema = false
)

@TypeConverters(DateConverter::class)
@Singleton
abstract class CountryZipCodeDataBase: RoomDatabase() {
    abstract fun mostRecentCountryDao(): MostRecentCountryDao
    abstract fun getUserAddressDao(): UserAddressDao
    abstract fun getNotificationDao(): NotificationDao

    companion object{
        @Volatile
        private var INSTANCE: CountryZipCodeDataBase? = null

        fun getDatabase(context: Context): CountryZipCodeDataBase{
            // The unlocked read of the volatile INSTANCE lets calls after the first build skip the
            // lock entirely.
            return INSTANCE ?: kotlin.synchronized(this){
                // Checked again under the lock, so a thread that waited here reuses the first build.
                INSTANCE?.let { return it }
                val result = Room.databaseBuilder(
                    context,
                    CountryZipCodeDataBase::class.java,
                    "COUNTRY_ZIP_CODE"
                ).build()
                INSTANCE = result
                result
            }
        }
    }
}
