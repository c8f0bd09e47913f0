package com.moloco.sdk.internal.error.crash

/**
 * Tells the SDK's own frames from those of the platform, libraries and the host app.
 */
internal object BackgroundSource {
    private const val SDK_PACKAGE_PREFIX = "com.moloco."

    fun isInAppClass(className: String): Boolean = className.startsWith(SDK_PACKAGE_PREFIX)
}
