/*
 * Hilt module that builds the app-wide singleton graph for networking and storage. One
 * OkHttpClient feeds two Retrofit setups: the injected Retrofit backs ZipcodeApi and
 * OptionMenuApi, while a separately built instance with a different base URL backs FakeAddressApi.
 * A single database instance hands out every DAO, and two repositories are built from the
 * application context.
 */
package com.melteno.country_zipcode.di

import android.content.Context
import com.melteno.country_zipcode.data.api.api_repo.FakeAddressApi
import com.melteno.country_zipcode.data.api.api_repo.OptionMenuApi
import com.melteno.country_zipcode.data.api.api_repo.ZipcodeApi
import com.melteno.country_zipcode.data.datastore.LocationRepo
import com.melteno.country_zipcode.data.datastore.NotificationRepo
import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.data.db.MostRecentCountryDao
import com.melteno.country_zipcode.data.db.NotificationDao
import com.melteno.country_zipcode.data.db.UserAddressDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ComponentModule {

    @Provides
    @Singleton
    fun providesDataStoreRepo(@ApplicationContext context: Context): NotificationRepo =
        NotificationRepo(context)

    @Provides
    @Singleton
    fun providesUserAddressRepo(@ApplicationContext context: Context): LocationRepo =
        LocationRepo(context)

    /**
     * The base URL ends in a slash, which Retrofit requires, and the relative endpoint paths in
     * the API interfaces resolve against it.
     */
    @Provides
    @Singleton
    fun providesRetrofit(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("country_zipcode.zip_api", "https://postal-lookup.example/app_api/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

    @Provides
    @Singleton
    fun providesZipAPI(retrofit: Retrofit): ZipcodeApi =
        retrofit.create(ZipcodeApi::class.java)

    @Provides
    @Singleton
    fun providesOptionApi(retrofit: Retrofit): OptionMenuApi =
        retrofit.create(OptionMenuApi::class.java)

    /**
     * Builds its own Retrofit instead of taking the injected one because its base URL differs. It
     * still shares the singleton OkHttpClient, so timeouts and the interceptor match.
     */
    @Provides
    @Singleton
    fun providesFakeAddressApi(
        okHttpClient: OkHttpClient
    ): FakeAddressApi =
        Retrofit.Builder()
            .baseUrl(System.getProperty("country_zipcode.fake_address_api", "https://api.postal-lookup.example/api/v1/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(FakeAddressApi::class.java)

    @Provides
    @Singleton
    fun providesOkHttp(): OkHttpClient {
        // HttpLoggingInterceptor starts at Level.NONE, and no level is set here, so nothing is
        // logged.
        val interceptor = HttpLoggingInterceptor()

        return OkHttpClient.Builder().apply {
            addInterceptor(interceptor)
            // All timeouts are 10000 ms, which is 10 seconds per phase.
            connectTimeout(10000L, TimeUnit.MILLISECONDS)
            readTimeout(10000L, TimeUnit.MILLISECONDS)
            writeTimeout(10000L, TimeUnit.MILLISECONDS)
            connectTimeout(10000L, TimeUnit.MILLISECONDS)
        }.build()
    }

    /**
     * Scoped as a singleton so the three DAO providers below all draw from one shared database
     * instance.
     */
    @Provides
    @Singleton
    fun provideDb(@ApplicationContext context: Context): CountryZipCodeDataBase =
        CountryZipCodeDataBase.getDatabase(context)

    @Provides
    @Singleton
    fun providesNotificationDao(db: CountryZipCodeDataBase): NotificationDao =
        db.getNotificationDao()

    @Provides
    @Singleton
    fun providesUserAddressDao(db: CountryZipCodeDataBase): UserAddressDao =
        db.getUserAddressDao()

    @Provides
    @Singleton
    fun providesMostRecentCountryDao(db: CountryZipCodeDataBase): MostRecentCountryDao =
        db.mostRecentCountryDao()
}
