/*
 * Supplies the client application ID string for Dagger by resolving the application Context and
 * passing it to the companion module method. The string is null-checked before it leaves the
 * factory. No value is cached, so each get() resolves the context and calls the module again.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dagger.internal.Provider;

public final class CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory implements Factory<String> {
  private final Provider<Context> appContextProvider;

  public CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory create(
      Provider<Context> appContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory(appContextProvider);
  }

  public static String provideClientApplicationId(Context appContext) {
    String clientApplicationId = CoreComponent.MainModule.Companion.provideClientApplicationId(appContext);
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(clientApplicationId);
    return clientApplicationId;
  }

  @Override
  public String get() {
    // The Context provider is read on every call, not when the factory is constructed.
    return provideClientApplicationId(appContextProvider.get());
  }
}
