package com.linkedin.audiencenetwork.core.internal.data

import com.linkedin.audiencenetwork.core.data.DataModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Bidder token holding the schema version, the advertising id and the limit-ad-tracking flag.
 */
@Serializable
internal data class BidderToken(
    @SerialName("ver")
    val schemaVersion: String,
    @SerialName("ifa")
    val advertisingId: String?,
    @SerialName("lmt")
    val limitAdTracking: String?,
) : DataModel {
    companion object {
        /**
         * Written into the "ver" field of every token this package builds, so changing it changes
         * every serialized token.
         */
        const val SCHEMA_VERSION = "v3"
    }
}
