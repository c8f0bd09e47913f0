package com.linkedin.audiencenetwork.core.data

import kotlinx.serialization.Serializable

/**
 * Application information.
 * @param appVersion The current application version
 * @param sdkVersion The sdk version
 * @param bundleId The application bundleId
 */
@Serializable
data class MobilePublisher(
    val appVersion: String,
    val sdkVersion: String,
    val bundleId: String
) : DataModel {
    /**
     * These keys equal the property names that serialization uses by default, so rename both
     * together.
     */
    companion object {
        const val APP_VERSION_KEY = "appVersion"
        const val SDK_VERSION_KEY = "sdkVersion"
        const val BUNDLE_ID_KEY = "bundleId"
    }
}
