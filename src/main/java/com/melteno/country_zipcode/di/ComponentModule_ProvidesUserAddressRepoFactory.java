/*
 * Produces LocationRepo instances: get takes a Context from contextProvider and forwards it to the
 * module's providesUserAddressRepo. Nothing is cached, so each get repeats both the provider
 * lookup and the module call.
 */
package com.melteno.country_zipcode.di;

import android.content.Context;

import com.melteno.country_zipcode.data.datastore.LocationRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentModule_ProvidesUserAddressRepoFactory implements Factory<LocationRepo> {
  private final Provider<Context> contextProvider;

  public ComponentModule_ProvidesUserAddressRepoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationRepo get() {
    return providesUserAddressRepo(contextProvider.get());
  }

  public static ComponentModule_ProvidesUserAddressRepoFactory create(
      Provider<Context> contextProvider) {
    return new ComponentModule_ProvidesUserAddressRepoFactory(contextProvider);
  }

  /**
   * Rejects a null LocationRepo from the module with NullPointerException before it can be
   * injected.
   */
  public static LocationRepo providesUserAddressRepo(Context context) {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesUserAddressRepo(context));
  }
}
