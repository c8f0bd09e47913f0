/*
 * Gathers the session id from the authentication service, the OS release and device model, and the
 * app and SDK versions with the package id into one client object, then returns it as a
 * JSONObject.
 */
package com.linkedin.audiencenetwork.core.data

import android.os.Build
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Describes this client to the server: its session, the device and the publishing app.
 */
class LanSdkDataProvider(
    private val authenticationService: AuthenticationService,
    private val clientVersion: String,
    private val lanSdkVersion: String,
    private val clientApplicationId: String,
) {
    fun getLanSdkClientInJSONFormat(): JSONObject {
        val client = LanSdkClient(
            clientSessionUUID = authenticationService.getClientSessionUUID(),
            device = LanSdkDevice(
                osVersion = Build.VERSION.RELEASE ?: "",
                clientType = "ANDROID_SDK",
                osName = "Android",
                deviceModel = Build.MODEL ?: "",
            ),
            publisher = LanSdkPublisher(
                MobilePublisher(
                    appVersion = clientVersion,
                    sdkVersion = lanSdkVersion,
                    bundleId = clientApplicationId,
                )
            ),
        )
        // Encoded with kotlinx.serialization and parsed again, so the object's keys follow the
        // data classes' serial names; a missing OS release or model has already become an empty
        // string.
        return JSONObject(Json.encodeToString(LanSdkClient.serializer(), client))
    }
}
