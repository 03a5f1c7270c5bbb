/*
 * Builds ZipcodeApi from Retrofit: get obtains Retrofit through retrofitProvider and hands it to
 * the module's providesZipAPI. The factory holds only the provider, so each call reaches the
 * module again.
 */
package com.melteno.country_zipcode.di;

import com.melteno.country_zipcode.data.api.api_repo.ZipcodeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ComponentModule_ProvidesZipAPIFactory implements Factory<ZipcodeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ComponentModule_ProvidesZipAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ZipcodeApi get() {
    return providesZipAPI(retrofitProvider.get());
  }

  public static ComponentModule_ProvidesZipAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new ComponentModule_ProvidesZipAPIFactory(retrofitProvider);
  }

  /**
   * Null results from the module fail fast with NullPointerException.
   */
  public static ZipcodeApi providesZipAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesZipAPI(retrofit));
  }
}
