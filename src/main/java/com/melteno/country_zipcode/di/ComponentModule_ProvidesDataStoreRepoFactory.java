/*
 * Produces NotificationRepo objects for the dependency graph. get pulls a Context from
 * contextProvider and hands it to the module's providesDataStoreRepo through the static helper
 * below. The factory holds no result, so every get repeats both steps.
 */
package com.melteno.country_zipcode.di;

import android.content.Context;

import com.melteno.country_zipcode.data.datastore.NotificationRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentModule_ProvidesDataStoreRepoFactory implements Factory<NotificationRepo> {
  private final Provider<Context> contextProvider;

  public ComponentModule_ProvidesDataStoreRepoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationRepo get() {
    return providesDataStoreRepo(contextProvider.get());
  }

  public static ComponentModule_ProvidesDataStoreRepoFactory create(
      Provider<Context> contextProvider) {
    return new ComponentModule_ProvidesDataStoreRepoFactory(contextProvider);
  }

  /**
   * The static form lets callers that already hold a Context skip the factory; a null from the
   * module ends in NullPointerException.
   */
  public static NotificationRepo providesDataStoreRepo(Context context) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesDataStoreRepo(context));
  }
}
