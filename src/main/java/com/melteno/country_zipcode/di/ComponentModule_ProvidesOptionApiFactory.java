/*
 * Turns a Retrofit instance into an OptionMenuApi. get takes Retrofit from retrofitProvider and
 * passes it to the module's providesOptionApi. The factory caches no result, so each get goes
 * through both steps.
 */
package com.melteno.country_zipcode.di;

import com.melteno.country_zipcode.data.api.api_repo.OptionMenuApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ComponentModule_ProvidesOptionApiFactory implements Factory<OptionMenuApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ComponentModule_ProvidesOptionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OptionMenuApi get() {
    return providesOptionApi(retrofitProvider.get());
  }

  public static ComponentModule_ProvidesOptionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ComponentModule_ProvidesOptionApiFactory(retrofitProvider);
  }

  /**
   * Preconditions makes a null module result fail with NullPointerException instead of reaching
   * injection sites.
   */
  public static OptionMenuApi providesOptionApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesOptionApi(retrofit));
  }
}
