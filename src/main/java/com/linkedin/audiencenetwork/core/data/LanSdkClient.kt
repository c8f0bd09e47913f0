/*
 * Serializable client data model that pairs a session identifier with nested device and publisher
 * data models.
 */
package com.linkedin.audiencenetwork.core.data

import kotlinx.serialization.Serializable

/**
 * LAN SDK Client
 *
 * A type representing the client.
 */
@Serializable
data class LanSdkClient(
    val clientSessionUUID: String,
    val device: LanSdkDevice,
    val publisher: LanSdkPublisher,
) : DataModel {
  /**
   * Each key string equals its matching property name, except LAN_SDK_CLIENT_KEY, which names no
   * property.
   */
  companion object {
    const val LAN_SDK_CLIENT_KEY = "lanSdkClient"
    const val CLIENT_SESSION_UUID_KEY = "clientSessionUUID"
    const val DEVICE_KEY = "device"
    const val PUBLISHER_KEY = "publisher"
  }
}
