package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.Service

/**
 * The interface between clients and authentication services.
 */
interface AuthenticationService : Service {
    /**
     * To be used to acquire a new client access token.
     *
     * @return Null if not successful, otherwise a new client access token.
     */
    suspend fun fetchAccessToken(): AccessToken?

    /**
     * Revokes the existing client access token.
     * @return True if the revocation succeeded.
     */
    fun revokeAccessToken(): Boolean

    /**
     * @return The current client access token.
     */
    fun getAccessToken(): AccessToken?

    /**
     * @return The client session UUID.
     */
    fun getClientSessionUUID(): String
}
