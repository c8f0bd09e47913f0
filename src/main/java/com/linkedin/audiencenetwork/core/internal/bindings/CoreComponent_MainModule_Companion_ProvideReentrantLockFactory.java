/*
 * Supplies a java.util.concurrent ReentrantLock for Dagger through the companion module's
 * provideReentrantLock. It fails fast with a NullPointerException on a null lock. create() hands
 * back a single stateless factory kept in InstanceHolder.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.concurrent.locks.ReentrantLock;

public final class CoreComponent_MainModule_Companion_ProvideReentrantLockFactory implements Factory<ReentrantLock> {
  public static CoreComponent_MainModule_Companion_ProvideReentrantLockFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ReentrantLock provideReentrantLock() {
    ReentrantLock lock = CoreComponent.MainModule.Companion.provideReentrantLock();
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(lock);
    return lock;
  }

  @Override
  public ReentrantLock get() {
    // Delegates on every call without storing the lock, so this factory on its own does not make
    // callers share one lock.
    return provideReentrantLock();
  }

  public static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideReentrantLockFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideReentrantLockFactory();

    private InstanceHolder() {
    }

    public static CoreComponent_MainModule_Companion_ProvideReentrantLockFactory getInstance() {
      return INSTANCE;
    }
  }
}
