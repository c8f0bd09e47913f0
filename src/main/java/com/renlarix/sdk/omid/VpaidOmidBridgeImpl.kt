/*
 * Provides the OMID bridge for VPAID web content. injectServiceScript embeds the OMID JavaScript
 * into the ad HTML, and initAdSession creates an HTML ad session for the web view.
 */
package com.renlarix.sdk.omid

import android.content.Context
import android.webkit.WebView
import com.iab.omid.library.mobilefuse.ScriptInjector

internal class VpaidOmidBridgeImpl : BaseOmidBridgeImpl(), VpaidOmidBridge {
    override fun injectServiceScript(html: String): String {
        return ScriptInjector.injectScriptContentIntoHtml(
            OmidService.getOmidJsContent(),
            html
        )
    }

    override fun signalAdImpressionEvent() {
        // Intentionally does nothing
    }

    override fun getLogTagName(): String {
        return "omid:vpaid"
    }

    override fun initAdSession(
        context: Context,
        webView: WebView
    ) {
        logDebug("initSession")
        // Unlike the native bridge, this replaces any existing adSession without checking.
        adSession = OmidService.getJavascriptHtmlAdSession(context, webView)
    }
}
