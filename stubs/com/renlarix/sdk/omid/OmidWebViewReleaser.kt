// Stand-in for the RenlaRix SDK's OmidWebViewReleaser: destroys a measured WebView once OMID had time to finish.
package com.renlarix.sdk.omid

import android.webkit.WebView
import com.renlarix.sdk.concurrency.globalHandler

object OmidWebViewReleaser {
    private const val RELEASE_DELAY_MS = 1_000L

    fun scheduleWebViewRelease(webView: WebView) {
        globalHandler.postDelayed({ webView.destroy() }, RELEASE_DELAY_MS)
    }
}
