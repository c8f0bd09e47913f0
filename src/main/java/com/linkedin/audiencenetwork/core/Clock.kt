package com.linkedin.audiencenetwork.core

/**
 * The SDK's source of the current time.
 */
class Clock {
    fun getCurrentTimestamp(): Timestamp = Timestamp(System.currentTimeMillis())
}
