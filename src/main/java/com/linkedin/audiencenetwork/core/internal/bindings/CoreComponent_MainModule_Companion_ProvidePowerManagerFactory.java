/*
 * Supplies Android's PowerManager for Dagger by resolving the application Context and passing it
 * to the companion module method. The manager is checked for null before it is returned. Nothing
 * is cached, so every get() resolves the context and calls the module again.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dagger.internal.Provider;

public final class CoreComponent_MainModule_Companion_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final Provider<Context> appContextProvider;

  public CoreComponent_MainModule_Companion_ProvidePowerManagerFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  /**
   * Stores only the Context provider. Nothing is resolved until get().
   */
  public static CoreComponent_MainModule_Companion_ProvidePowerManagerFactory create(
      Provider<Context> appContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvidePowerManagerFactory(appContextProvider);
  }

  public static PowerManager providePowerManager(Context appContext) {
    PowerManager manager = CoreComponent.MainModule.Companion.providePowerManager(appContext);
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }

  @Override
  public PowerManager get() {
    return providePowerManager(appContextProvider.get());
  }
}
