package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.data.DataModel
import org.json.JSONObject

/**
 * Builds the [AccessToken] from the server's answer, stamped with the time it arrived.
 */
internal class AccessTokenBuilder(private val clock: Clock) {
    /** Null when the answer has no token. */
    fun build(response: JSONObject): DataModel? {
        val token = response.optString(AccessToken.ACCESS_TOKEN_KEY)
        if (token.isEmpty()) return null
        return AccessToken(
            token = token,
            expiresInSeconds = response.optLong(AccessToken.ACCESS_TOKEN_EXPIRES_IN_KEY),
            generatedTimeInMillis = clock.getCurrentTimestamp().timestampInMillis,
        )
    }
}
