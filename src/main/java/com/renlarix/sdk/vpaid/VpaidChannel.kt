package com.renlarix.sdk.vpaid

import android.view.View
import android.webkit.WebView
import org.json.JSONObject

/** The line between a [VpaidSession] and the page that runs the creative. */
interface VpaidChannel {
    val view: WebView?

    fun load()

    /** Calls a VPAID method of the creative. */
    fun command(name: String, vararg args: Any?)

    /** Reads a VPAID property; null when the page has no answer. */
    fun read(property: String, callback: (Double?) -> Unit)

    fun callJs(script: String)

    fun wasTappedRecently(): Boolean

    /** Stops media and listening; the view stays. */
    fun finish()

    fun release()

    /** What the page reports back. */
    interface Events {
        fun onViewCreated(view: WebView)
        fun onMessage(event: String, payload: JSONObject)
        fun onLoadFailed(detail: String)
        fun onResized(widthDp: Int, heightDp: Int)
        fun onNavigation(url: String)
        fun onVisibilityChanged(view: WebView, changedView: View)
        fun onGone()
    }
}
