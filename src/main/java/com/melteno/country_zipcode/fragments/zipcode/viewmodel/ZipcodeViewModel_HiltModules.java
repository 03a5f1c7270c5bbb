/*
 * Registers ZipcodeViewModel with Dagger multibindings. BindsModule adds it to a map of ViewModel
 * keyed by its fully qualified class name. KeyModule contributes the same name to a set of
 * strings, so the two literals must match exactly.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ZipcodeViewModel_HiltModules {
  private ZipcodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * As an abstract binds method, this only aliases the ZipcodeViewModel binding as a ViewModel
     * map entry; no code runs here.
     */
    @Binds
    @IntoMap
    @StringKey("com.melteno.country_zipcode.fragments.zipcode.viewmodel.ZipcodeViewModel")
    public abstract ViewModel binds(ZipcodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.melteno.country_zipcode.fragments.zipcode.viewmodel.ZipcodeViewModel";
    }
  }
}
