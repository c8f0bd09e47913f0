package com.linkedin.audiencenetwork.core.data

import kotlinx.serialization.Serializable

/**
 * LAN representation of the publisher.
 *
 * @param mobilePublisher The mobile publisher data.
 */
@Serializable
data class LanSdkPublisher(val mobilePublisher: MobilePublisher) : DataModel {
    /**
     * Must equal the serialized property name, so rename both together.
     */
    companion object {
        const val MOBILE_PUBLISHER_KEY = "mobilePublisher"
    }
}
