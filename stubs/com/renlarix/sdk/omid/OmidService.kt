// Stand-in for the RenlaRix SDK's OmidService: opens OM SDK ad sessions (the OM SDK stand-in) and makes the bridges.
package com.renlarix.sdk.omid

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.iab.omid.library.mobilefuse.adsession.AdSession
import com.iab.omid.library.mobilefuse.adsession.VerificationScriptResource
import com.renlarix.sdk.AdRendererType

object OmidService {
    const val PARTNER_NAME = "Renlarix"
    const val PARTNER_VERSION = "1.0.0"

    /** The sessions opened so far, oldest first: what the OM SDK service would be measuring. */
    val sessions: MutableList<AdSession> = java.util.Collections.synchronizedList(mutableListOf())

    /** A native session needs at least one verification script. */
    fun getNativeAdSession(
        context: Context,
        adView: View,
        verificationScripts: List<VerificationScriptResource>,
        contentUrl: String?
    ): AdSession? = if (verificationScripts.isEmpty()) null else open(AdSession.createAdSession(adView, verificationScripts))

    fun getJavascriptHtmlAdSession(context: Context, webView: WebView): AdSession? =
        open(AdSession.createAdSession(webView, emptyList()))

    private fun open(session: AdSession): AdSession = session.also { sessions += it }

    /** The OM SDK service script the page needs before its session client runs. */
    fun getOmidJsContent(): String = "window.omidPartner={name:\"$PARTNER_NAME\",version:\"$PARTNER_VERSION\"};"

    fun createNativeOmidBridge(): NativeOmidBridge = NativeOmidBridgeImpl()

    fun createOmidBridge(type: AdRendererType): OmidBridge? = when (type) {
        AdRendererType.VAST -> VastOmidBridgeImpl()
    }
}
