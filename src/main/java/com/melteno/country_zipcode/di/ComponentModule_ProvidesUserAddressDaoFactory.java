/*
 * Supplies UserAddressDao. get resolves the CountryZipCodeDataBase from dbProvider and then asks
 * the module's providesUserAddressDao for the DAO built on it. The database is obtained first on
 * every call, and the factory itself stores neither value.
 */
package com.melteno.country_zipcode.di;

import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase;
import com.melteno.country_zipcode.data.db.UserAddressDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentModule_ProvidesUserAddressDaoFactory implements Factory<UserAddressDao> {
  private final Provider<CountryZipCodeDataBase> dbProvider;

  public ComponentModule_ProvidesUserAddressDaoFactory(Provider<CountryZipCodeDataBase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UserAddressDao get() {
    return providesUserAddressDao(dbProvider.get());
  }

  public static ComponentModule_ProvidesUserAddressDaoFactory create(
      Provider<CountryZipCodeDataBase> dbProvider) {
    return new ComponentModule_ProvidesUserAddressDaoFactory(dbProvider);
  }

  /**
   * Callers that already hold a database can call this directly; a null from the module throws
   * NullPointerException.
   */
  public static UserAddressDao providesUserAddressDao(CountryZipCodeDataBase db) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesUserAddressDao(db));
  }
}
