/*
 * Supplies a kotlinx coroutine Semaphore for Dagger from the companion module's provideSemaphore
 * and null-checks the result. The factory has no fields, so create() returns one shared instance
 * from InstanceHolder.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import kotlinx.coroutines.sync.Semaphore;

public final class CoreComponent_MainModule_Companion_ProvideSemaphoreFactory implements Factory<Semaphore> {
  public static CoreComponent_MainModule_Companion_ProvideSemaphoreFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * The static form of get(). The module method takes no arguments, so any permit count is chosen
   * there, not here.
   */
  public static Semaphore provideSemaphore() {
    Semaphore semaphore = CoreComponent.MainModule.Companion.provideSemaphore();
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(semaphore);
    return semaphore;
  }

  @Override
  public Semaphore get() {
    return provideSemaphore();
  }

  public static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideSemaphoreFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideSemaphoreFactory();

    private InstanceHolder() {
    }

    public static CoreComponent_MainModule_Companion_ProvideSemaphoreFactory getInstance() {
      return INSTANCE;
    }
  }
}
