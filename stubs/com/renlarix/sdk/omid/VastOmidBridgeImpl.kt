// Stand-in for the RenlaRix SDK's VAST OMID bridge: a native OM SDK session on the video container, its media events
// sent to that session.
package com.renlarix.sdk.omid

import android.content.Context
import android.view.View
import com.iab.omid.library.mobilefuse.adsession.AdEvents

internal class VastOmidBridgeImpl : BaseOmidBridgeImpl(), VastOmidBridge {
    private val verificationScripts = VerificationScriptRegistry(this, "omid:vast")
    private var completeListener: Runnable? = null
    private var initCompleteListener: Runnable? = null

    override var videoView: View? = null
        private set

    override fun getLogTagName() = "omid:vast"

    override fun initAdSession(context: Context, rootContainerView: View) {
        if (adSession != null) return
        val session = OmidService.getNativeAdSession(context, rootContainerView, verificationScripts.verificationScripts, null)
            ?: return
        videoView = rootContainerView
        adSession = session
        adEvents = AdEvents.createAdEvents(session)
        initCompleteListener?.run()
    }

    override fun finishAdSession() {
        verificationScripts.clear()
        videoView = null
        super.finishAdSession()
    }

    override fun registerVerificationScript(vendorKey: String?, scriptUrl: String, verificationParams: String?) =
        verificationScripts.register(vendorKey, scriptUrl, verificationParams)

    override fun setCompleteListener(listener: Runnable) {
        completeListener = listener
    }

    override fun setAdSessionInitCompleteListener(listener: Runnable) {
        initCompleteListener = listener
    }

    /**
     * Ignores isSkippable, skipOffset and isAutoplay and sends a bare loaded event in this stub,
     * whereas the OM SDK's video loaded event carries them as VAST properties.
     */
    override fun signalAdLoadedEvent(isSkippable: Boolean, skipOffset: Float, isAutoplay: Boolean) {
        val events = adEvents ?: return
        if (adLoadedSent) return
        adLoadedSent = true
        events.loaded()
    }

    private fun media(event: String) {
        runCatching { adSession?.sendEvent(event) }
    }

    /**
     * Duration and volume are dropped in this stub, whereas the OM SDK's media start event takes
     * both.
     */
    override fun start(duration: Float, volume: Float) = media("start")
    override fun firstQuartile() = media("firstQuartile")
    override fun midpoint() = media("midpoint")
    override fun thirdQuartile() = media("thirdQuartile")
    override fun complete() {
        media("complete")
        completeListener?.run()
    }

    override fun pause() = media("pause")
    override fun resume() = media("resume")
    override fun skipped() = media("skipped")
    override fun mute() = media("volumeChange")
    override fun unmute() = media("volumeChange")
    override fun onPlayerStateNormal() = media("playerStateChange")
    override fun adUserInteractionClick() = media("adUserInteraction")

    override fun removeFriendlyObstruction(friendlyObstruction: View?) {
        friendlyObstruction?.let { adSession?.removeFriendlyObstruction(it) }
    }

    override fun createVpaidOmidBridge(): VpaidOmidBridge = VpaidOmidBridgeImpl()

    override fun getRegisteredVerificationVendors(): Set<String> = verificationScripts.verificationVendors
}
