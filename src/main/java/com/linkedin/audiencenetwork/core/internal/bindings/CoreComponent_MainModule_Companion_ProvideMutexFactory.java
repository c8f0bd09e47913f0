/*
 * Supplies a kotlinx coroutine Mutex for Dagger through the companion module's provideMutex and
 * null-checks the result. The factory keeps no reference to any Mutex it returns. Whether
 * dependents share one lock therefore depends on what the module returns and on any caching
 * outside this class. create() hands out one shared factory instance from InstanceHolder.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import kotlinx.coroutines.sync.Mutex;

public final class CoreComponent_MainModule_Companion_ProvideMutexFactory implements Factory<Mutex> {
  public static CoreComponent_MainModule_Companion_ProvideMutexFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Mutex provideMutex() {
    Mutex mutex = CoreComponent.MainModule.Companion.provideMutex();
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(mutex);
    return mutex;
  }

  @Override
  public Mutex get() {
    return provideMutex();
  }

  public static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideMutexFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideMutexFactory();

    private InstanceHolder() {
    }

    public static CoreComponent_MainModule_Companion_ProvideMutexFactory getInstance() {
      return INSTANCE;
    }
  }
}
