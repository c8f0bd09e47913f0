package com.linkedin.audiencenetwork.core

import android.content.Context
import android.content.pm.PackageManager

/**
 * Answers what the host app allows the SDK to do.
 */
class CapabilitiesHelper(private val appContext: Context) {
    /** Null when the permission can't be checked. */
    fun isPermissionGranted(permission: String): Boolean? =
        try {
            appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } catch (e: RuntimeException) {
            null
        }
}
