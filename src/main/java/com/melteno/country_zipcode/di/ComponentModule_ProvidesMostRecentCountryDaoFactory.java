/*
 * Obtains MostRecentCountryDao from the database. get first resolves CountryZipCodeDataBase
 * through dbProvider, then asks the module's providesMostRecentCountryDao for the DAO. The
 * database therefore has to be obtainable before this DAO can be produced, and the factory keeps
 * no reference to either result.
 */
package com.melteno.country_zipcode.di;

import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase;
import com.melteno.country_zipcode.data.db.MostRecentCountryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentModule_ProvidesMostRecentCountryDaoFactory implements Factory<MostRecentCountryDao> {
  private final Provider<CountryZipCodeDataBase> dbProvider;

  public ComponentModule_ProvidesMostRecentCountryDaoFactory(
      Provider<CountryZipCodeDataBase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MostRecentCountryDao get() {
    return providesMostRecentCountryDao(dbProvider.get());
  }

  public static ComponentModule_ProvidesMostRecentCountryDaoFactory create(
      Provider<CountryZipCodeDataBase> dbProvider) {
    return new ComponentModule_ProvidesMostRecentCountryDaoFactory(dbProvider);
  }

  /**
   * A null DAO from the module is turned into NullPointerException here rather than handed to
   * injection sites.
   */
  public static MostRecentCountryDao providesMostRecentCountryDao(CountryZipCodeDataBase db) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesMostRecentCountryDao(db));
  }
}
