/*
 * Supplies the androidx WorkManager for Dagger by resolving the application Context, a Logger and
 * a LogcatLoggingLevel and passing them to the companion module method. get() resolves all three
 * providers on every call and returns the module's result directly. This factory keeps no
 * WorkManager reference of its own.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import androidx.work.WorkManager;

import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;

import dagger.internal.Provider;

public final class CoreComponent_MainModule_Companion_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> appContextProvider;

  /**
   * Passed to the module method as its coreLogcatLogger argument.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<LogcatLoggingLevel> logcatLoggingLevelProvider;

  public CoreComponent_MainModule_Companion_ProvideWorkManagerFactory(
      Provider<Context> appContextProvider, Provider<Logger> loggerProvider,
      Provider<LogcatLoggingLevel> logcatLoggingLevelProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.logcatLoggingLevelProvider = logcatLoggingLevelProvider;
  }

  public static CoreComponent_MainModule_Companion_ProvideWorkManagerFactory create(
      Provider<Context> appContextProvider, Provider<Logger> loggerProvider,
      Provider<LogcatLoggingLevel> logcatLoggingLevelProvider) {
    return new CoreComponent_MainModule_Companion_ProvideWorkManagerFactory(appContextProvider, loggerProvider, logcatLoggingLevelProvider);
  }

  /**
   * No null check is applied here. A null from the module method is returned unchanged to the
   * caller.
   */
  public static WorkManager provideWorkManager(Context appContext, Logger coreLogcatLogger,
      LogcatLoggingLevel logcatLogLevel) {
    return CoreComponent.MainModule.Companion.provideWorkManager(appContext, coreLogcatLogger, logcatLogLevel);
  }

  @Override
  public WorkManager get() {
    // Resolves the providers in order (context, logger, then logging level) each time the factory
    // is asked.
    return provideWorkManager(appContextProvider.get(), loggerProvider.get(), logcatLoggingLevelProvider.get());
  }
}
