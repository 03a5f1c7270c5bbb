/*
 * Builds FakeAddressApi objects from an OkHttpClient. get takes the client from
 * okHttpClientProvider and forwards it to the module's providesFakeAddressApi. Nothing is kept
 * between calls, so the client provider and the module are both consulted each time.
 */
package com.melteno.country_zipcode.di;

import com.melteno.country_zipcode.data.api.api_repo.FakeAddressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ComponentModule_ProvidesFakeAddressApiFactory implements Factory<FakeAddressApi> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ComponentModule_ProvidesFakeAddressApiFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public FakeAddressApi get() {
    return providesFakeAddressApi(okHttpClientProvider.get());
  }

  public static ComponentModule_ProvidesFakeAddressApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ComponentModule_ProvidesFakeAddressApiFactory(okHttpClientProvider);
  }

  /**
   * Usable without a factory instance when a client is already at hand; Preconditions turns a null
   * module result into NullPointerException.
   */
  public static FakeAddressApi providesFakeAddressApi(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesFakeAddressApi(okHttpClient));
  }
}
