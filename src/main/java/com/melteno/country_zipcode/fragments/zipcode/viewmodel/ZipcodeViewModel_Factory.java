/*
 * Builds ZipcodeViewModel instances for Dagger from two providers, one for a ZipcodeRepository and
 * one for a SavedStateHandle. get takes one value from each provider and passes them to
 * newInstance in constructor order. create and the constructor only store the providers, so
 * nothing is fetched until get runs.
 */
package com.melteno.country_zipcode.fragments.zipcode.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.melteno.country_zipcode.data.repository.ZipcodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZipcodeViewModel_Factory implements Factory<ZipcodeViewModel> {
  private final Provider<ZipcodeRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ZipcodeViewModel_Factory(Provider<ZipcodeRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ZipcodeViewModel get() {
    // The repository is fetched before the saved-state handle. Both providers are asked on every
    // call, so each view model receives whatever they return at that moment, shared or new
    // depending on their scoping.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ZipcodeViewModel_Factory create(Provider<ZipcodeRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ZipcodeViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static ZipcodeViewModel newInstance(ZipcodeRepository repository,
      SavedStateHandle savedStateHandle) {
    return new ZipcodeViewModel(repository, savedStateHandle);
  }
}
