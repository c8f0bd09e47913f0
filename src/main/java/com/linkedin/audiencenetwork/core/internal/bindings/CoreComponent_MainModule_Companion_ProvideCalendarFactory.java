/*
 * Supplies a Calendar for Dagger from the companion module's provideCalendar and fails with a
 * NullPointerException if the module returns null. The factory has no state, so every create()
 * call returns one shared instance.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.Calendar;

public final class CoreComponent_MainModule_Companion_ProvideCalendarFactory implements Factory<Calendar> {
  public static CoreComponent_MainModule_Companion_ProvideCalendarFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Calendar provideCalendar() {
    Calendar calendar = CoreComponent.MainModule.Companion.provideCalendar();
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(calendar);
    return calendar;
  }

  @Override
  public Calendar get() {
    return provideCalendar();
  }

  public static final class InstanceHolder {
    /**
     * Created on the first touch of InstanceHolder, by Java's class-initialization rules, so the
     * instance appears lazily on the first create() and needs no locking.
     */
    private static final CoreComponent_MainModule_Companion_ProvideCalendarFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideCalendarFactory();

    private InstanceHolder() {
    }

    public static CoreComponent_MainModule_Companion_ProvideCalendarFactory getInstance() {
      return INSTANCE;
    }
  }
}
