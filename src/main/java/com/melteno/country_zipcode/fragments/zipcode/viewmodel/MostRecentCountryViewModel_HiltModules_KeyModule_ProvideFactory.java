/*
 * Hands Dagger the MostRecentCountryViewModel key string from KeyModule.provide after a null
 * check. The factory has no fields, so create returns one shared instance instead of building a
 * new one.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MostRecentCountryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MostRecentCountryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MostRecentCountryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, and the JVM runs that
   * initialization once.
   */
  private static final class InstanceHolder {
    private static final MostRecentCountryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MostRecentCountryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
