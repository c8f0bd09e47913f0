package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * No user data is sent: the report's user is always the empty object.
 */
@Serializable
internal class User
