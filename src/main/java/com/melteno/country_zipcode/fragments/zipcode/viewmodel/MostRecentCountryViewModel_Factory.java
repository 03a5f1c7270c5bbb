/*
 * Builds MostRecentCountryViewModel instances for Dagger. get takes a MostRecentCountryDao from
 * the held provider and passes it to newInstance, which calls the view model's constructor. create
 * and the constructor only store that provider.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel;

import com.melteno.country_zipcode.data.db.MostRecentCountryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MostRecentCountryViewModel_Factory implements Factory<MostRecentCountryViewModel> {
  private final Provider<MostRecentCountryDao> daoProvider;

  public MostRecentCountryViewModel_Factory(Provider<MostRecentCountryDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public MostRecentCountryViewModel get() {
    // The provider is asked again on every call, so whether view models share one DAO depends on
    // how that provider is scoped.
    return newInstance(daoProvider.get());
  }

  public static MostRecentCountryViewModel_Factory create(
      Provider<MostRecentCountryDao> daoProvider) {
    return new MostRecentCountryViewModel_Factory(daoProvider);
  }

  public static MostRecentCountryViewModel newInstance(MostRecentCountryDao dao) {
    return new MostRecentCountryViewModel(dao);
  }
}
