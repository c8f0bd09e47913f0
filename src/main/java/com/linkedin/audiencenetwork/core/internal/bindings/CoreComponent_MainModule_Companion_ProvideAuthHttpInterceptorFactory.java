/*
 * Supplies an HttpInterceptor for Dagger by handing a Logger, an I/O CoroutineContext and the
 * authentication-service provider to the companion module method. get() resolves the logger and
 * the coroutine context from their providers on each call. The authentication-service Provider
 * itself is passed on, so when that service is obtained is left to the module method. Nothing is
 * cached here, so each get() builds through the module again.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Preconditions;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;

import dagger.internal.Factory;

import kotlin.coroutines.CoroutineContext;

import dagger.internal.Provider;

public final class CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory implements Factory<HttpInterceptor> {
  private final Provider<Logger> loggerProvider;

  /**
   * An untyped Provider that this class never calls. It is forwarded unresolved.
   */
  private final Provider authenticationServiceProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  public CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(
      Provider<Logger> loggerProvider,
      Provider authenticationServiceProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    this.loggerProvider = loggerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  public static CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory create(
      Provider<Logger> loggerProvider,
      Provider authenticationServiceProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(loggerProvider, authenticationServiceProvider, ioCoroutineContextProvider);
  }

  /**
   * A static entry point for callers that already hold the resolved logger and context. It applies
   * the same null check on the result as get().
   */
  public static HttpInterceptor provideAuthHttpInterceptor(Logger logger,
      Provider authenticationServiceProvider, CoroutineContext ioCoroutineContext) {
    HttpInterceptor interceptor = CoreComponent.MainModule.Companion.provideAuthHttpInterceptor(logger, authenticationServiceProvider, ioCoroutineContext);
    // Fails on a null result
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }

  @Override
  public HttpInterceptor get() {
    return provideAuthHttpInterceptor(loggerProvider.get(), authenticationServiceProvider, ioCoroutineContextProvider.get());
  }
}
