/*
 * Produces NotificationDao by chaining two steps in get: dbProvider yields the
 * CountryZipCodeDataBase, and the module's providesNotificationDao derives the DAO from it. The
 * factory stores only the provider, never the database or the DAO.
 */
package com.melteno.country_zipcode.di;

import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase;
import com.melteno.country_zipcode.data.db.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentModule_ProvidesNotificationDaoFactory implements Factory<NotificationDao> {
  private final Provider<CountryZipCodeDataBase> dbProvider;

  public ComponentModule_ProvidesNotificationDaoFactory(
      Provider<CountryZipCodeDataBase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public NotificationDao get() {
    return providesNotificationDao(dbProvider.get());
  }

  public static ComponentModule_ProvidesNotificationDaoFactory create(
      Provider<CountryZipCodeDataBase> dbProvider) {
    return new ComponentModule_ProvidesNotificationDaoFactory(dbProvider);
  }

  /**
   * Static entry point for callers that already hold a database; a NullPointerException results if
   * the module returns null.
   */
  public static NotificationDao providesNotificationDao(CountryZipCodeDataBase db) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesNotificationDao(db));
  }
}
