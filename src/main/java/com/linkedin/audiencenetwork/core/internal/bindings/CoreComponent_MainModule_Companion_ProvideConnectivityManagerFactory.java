/*
 * Supplies Android's ConnectivityManager for Dagger by resolving the application Context and
 * passing it to the companion module method. A null manager from the module becomes a
 * NullPointerException here rather than being handed to dependents. No manager is stored, so every
 * get() asks the module again.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dagger.internal.Provider;

public final class CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> appContextProvider;

  public CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  /**
   * Equivalent to the constructor. It stores the Context provider without calling it, so no
   * context is needed until get().
   */
  public static CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory create(
      Provider<Context> appContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory(appContextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context appContext) {
    ConnectivityManager manager = CoreComponent.MainModule.Companion.provideConnectivityManager(appContext);
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(appContextProvider.get());
  }
}
