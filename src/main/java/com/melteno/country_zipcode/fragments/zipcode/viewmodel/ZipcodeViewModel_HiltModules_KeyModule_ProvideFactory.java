/*
 * Wraps KeyModule.provide for Dagger and returns the ZipcodeViewModel key string after a null
 * check. The factory keeps no state, so create always returns one lazily created instance.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZipcodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ZipcodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, because a provides method
    // may not yield null.
    return Preconditions.checkNotNullFromProvides(ZipcodeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ZipcodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZipcodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
