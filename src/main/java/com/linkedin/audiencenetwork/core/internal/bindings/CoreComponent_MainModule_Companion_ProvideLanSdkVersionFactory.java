/*
 * Supplies the SDK version string for Dagger from the companion module, which takes no inputs. A
 * null string is rejected with a NullPointerException. create() always returns one shared,
 * stateless instance held in InstanceHolder.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory implements Factory<String> {
  public static CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provideLanSdkVersion() {
    String lanSdkVersion = CoreComponent.MainModule.Companion.provideLanSdkVersion();
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(lanSdkVersion);
    return lanSdkVersion;
  }

  @Override
  public String get() {
    return provideLanSdkVersion();
  }

  public static final class InstanceHolder {
    /**
     * Initialized by Java's class loading the first time getInstance runs, so this one-time
     * creation needs no locking.
     */
    private static final CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory();

    private InstanceHolder() {
    }

    public static CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory getInstance() {
      return INSTANCE;
    }
  }
}
