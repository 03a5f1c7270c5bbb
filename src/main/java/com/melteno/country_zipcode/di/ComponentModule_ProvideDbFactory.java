/*
 * Supplies CountryZipCodeDataBase instances to the dependency graph by fetching a Context from its
 * provider and passing it to the module's provideDb. get does no caching of its own, so each call
 * asks the module again.
 */
package com.melteno.country_zipcode.di;

import android.content.Context;

import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentModule_ProvideDbFactory implements Factory<CountryZipCodeDataBase> {
  private final Provider<Context> contextProvider;

  public ComponentModule_ProvideDbFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryZipCodeDataBase get() {
    return provideDb(contextProvider.get());
  }

  public static ComponentModule_ProvideDbFactory create(Provider<Context> contextProvider) {
    return new ComponentModule_ProvideDbFactory(contextProvider);
  }

  /**
   * Throws NullPointerException if the module's provideDb returns null, so callers never receive a
   * null database.
   */
  public static CountryZipCodeDataBase provideDb(Context context) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.provideDb(context));
  }
}
