// Stand-in for the RenlaRix SDK's HttpRequestTracker: logs each URL the SDK will request.
package com.renlarix.sdk.logging

import android.util.Log

object HttpRequestTracker {
    fun logHttpRequest(url: String) {
        Log.d("RenlaRix", "HTTP request: $url")
    }
}
