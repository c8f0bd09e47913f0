package com.linkedin.audiencenetwork.core

/**
 * A part of the SDK that is brought up and shut down by its [ServiceProvider].
 */
interface Service {
    /** Starts the service; [complete] receives whether it is ready. */
    fun initialize(complete: (Boolean) -> Unit)

    fun shutdown()

    fun isInitialized(): Boolean
}
