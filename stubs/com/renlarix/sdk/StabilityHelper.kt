// Stand-in for the RenlaRix SDK's StabilityHelper: logs a caught exception to the Android log.
package com.renlarix.sdk

import android.util.Log

object StabilityHelper {
    fun logException(owner: Any, throwable: Throwable) {
        Log.w("RenlaRix", "Caught in $owner", throwable)
    }
}
