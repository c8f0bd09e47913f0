// Stand-in for the RenlaRix SDK's logging helpers: debug and error lines to the Android log.
package com.renlarix.sdk

import android.util.Log

fun logDebug(owner: Any, message: String, tag: String) {
    Log.d(tag, "${owner.javaClass.simpleName}: $message")
}

@JvmName("logDebugFrom")
fun Any.logDebug(message: String, tag: String? = null) {
    Log.d(tag ?: javaClass.simpleName, message)
}

fun Any.logError(message: String, tag: String? = null) {
    Log.e(tag ?: javaClass.simpleName, message)
}
