/*
 * Stores a token with its lifetime in seconds and its creation time in milliseconds, both private.
 * Callers see them only through the derived expiry and the expiry check.
 */
package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.data.DataModel
import kotlinx.serialization.Serializable

/**
 * Client access token.
 */
@Serializable
data class AccessToken(
    val token: String,
    private val expiresInSeconds: Long,
    private val generatedTimeInMillis: Long,
) : DataModel {
    fun expirationTimeInMillis(): Long {
        // The seconds are scaled to milliseconds first: a token generated at 1,000,000 with 3,600
        // seconds expires at 4,600,000.
        return generatedTimeInMillis + expiresInSeconds.times(1000L)
    }

    /**
     * @param currentTimeInMillis Current time in milliseconds.
     * @return True if the [AccessToken] has expired.
     */
    fun hasExpired(currentTimeInMillis: Long): Boolean {
        // The comparison is strict, so a token still counts as valid at exactly its expiry
        // instant.
        return expirationTimeInMillis() < currentTimeInMillis
    }

    companion object {
        const val ACCESS_TOKEN_KEY = "token"
        const val ACCESS_TOKEN_EXPIRES_IN_KEY = "expiresInSeconds"
        const val ACCESS_TOKEN_CACHE_KEY = "x-li-access-token"
    }
}
