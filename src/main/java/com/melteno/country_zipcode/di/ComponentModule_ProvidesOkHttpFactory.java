/*
 * Provides OkHttpClient with no inputs, so one stateless factory instance serves every caller of
 * create.
 */
package com.melteno.country_zipcode.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ComponentModule_ProvidesOkHttpFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return providesOkHttp();
  }

  public static ComponentModule_ProvidesOkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient providesOkHttp() {
    return Preconditions.checkNotNullFromProvides(ComponentModule.INSTANCE.providesOkHttp());
  }

  /**
   * The holder class defers creating the shared factory until create first touches INSTANCE. JVM
   * class initialisation runs that one-time creation only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final ComponentModule_ProvidesOkHttpFactory INSTANCE = new ComponentModule_ProvidesOkHttpFactory();
  }
}
