package com.renlarix.sdk.omid

import android.content.Context
import android.webkit.WebView

/** OMID for a VPAID creative: the page measures itself, the bridge only opens the session on its WebView. */
interface VpaidOmidBridge : OmidBridge {
    val partnerName: String?
    val partnerVersion: String?
    fun injectServiceScript(html: String): String
    fun initAdSession(context: Context, webView: WebView)
}
