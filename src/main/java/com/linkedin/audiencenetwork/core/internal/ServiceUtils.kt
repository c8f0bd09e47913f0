package com.linkedin.audiencenetwork.core.internal

import android.content.Context

/**
 * Keeps the flag that tells the services they are being brought up only to be shut down, so they
 * skip their network and callback work.
 */
object ServiceUtils {
    private const val SHARED_PREFERENCES = "init_for_shutdown_shared_preferences"
    private const val KEY = "initialization_for_shutdown"

    fun initializeForShutdown(appContext: Context, isForShutdown: Boolean) {
        appContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY, isForShutdown).commit()
    }

    fun isInitializedForShutdown(appContext: Context): Boolean =
        appContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY, false)
}
