/*
 * Registers MostRecentCountryViewModel with Dagger multibindings. BindsModule puts the view model
 * into a map of ViewModel keyed by its fully qualified class name. KeyModule adds that same name
 * to a set of strings, so the two keys must stay identical.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MostRecentCountryViewModel_HiltModules {
  private MostRecentCountryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract method only exposes the existing MostRecentCountryViewModel binding as a
     * ViewModel map entry; no code runs here.
     */
    @Binds
    @IntoMap
    @StringKey("com.melteno.country_zipcode.fragments.zipcode.viewmodel.MostRecentCountryViewModel")
    public abstract ViewModel binds(MostRecentCountryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.melteno.country_zipcode.fragments.zipcode.viewmodel.MostRecentCountryViewModel";
    }
  }
}
