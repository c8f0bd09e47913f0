/*
 * Adapts a VAST OMID bridge for native video ads. Opening the measurement session is handed to the
 * shared NativeAdOmidSession. Every other property and call, including player events, friendly
 * obstructions and finishing the session, is passed unchanged to the wrapped delegate. Callers
 * keep using the VastOmidBridge interface, but initAdSession never reaches the delegate.
 */
package com.renlarix.sdk.nativeads

import android.content.Context
import android.view.View
import com.renlarix.sdk.omid.OmidFriendlyObstructionPurpose
import com.renlarix.sdk.omid.VastOmidBridge
import com.renlarix.sdk.omid.VpaidOmidBridge

/**
 * Holds no state of its own: session is used only in initAdSession, and delegate serves every
 * other member.
 */
internal class NativeVideoOmidBridge(
    private val delegate: VastOmidBridge,
    private val session: NativeAdOmidSession
) : VastOmidBridge {
    override val videoView: View?
        get() = delegate.videoView
    override val partnerName: String?
        get() = delegate.partnerName
    override val partnerVersion: String?
        get() = delegate.partnerVersion

    // The native ad session owns the OMID session; the delegate is not initialized here.
    override fun initAdSession(
        context: Context,
        rootContainerView: View
    ) {
        // Only the context is passed on and rootContainerView is ignored. This wrapper adds no
        // guard, so each call here reaches openVideoAdSession again.
        session.openVideoAdSession(context)
    }

    /**
     * Finishing goes to the delegate, not to session, so this wrapper never closes the native
     * session itself.
     */
    override fun finishAdSession() = delegate.finishAdSession()
    override fun startAdSession() = delegate.startAdSession()
    override fun registerVerificationScript(
        vendorKey: String?,
        scriptUrl: String,
        verificationParams: String?
    ) = delegate.registerVerificationScript(vendorKey, scriptUrl, verificationParams)

    override fun signalAdImpressionEvent() = delegate.signalAdImpressionEvent()
    override fun setCompleteListener(listener: Runnable) =
        delegate.setCompleteListener(listener)

    override fun setAdSessionInitCompleteListener(listener: Runnable) =
        delegate.setAdSessionInitCompleteListener(listener)

    override fun signalAdLoadedEvent(isSkippable: Boolean, skipOffset: Float, isAutoplay: Boolean) =
        delegate.signalAdLoadedEvent(isSkippable, skipOffset, isAutoplay)

    override fun start(duration: Float, volume: Float) = delegate.start(duration, volume)
    override fun firstQuartile() = delegate.firstQuartile()
    override fun midpoint() = delegate.midpoint()
    override fun thirdQuartile() = delegate.thirdQuartile()
    override fun complete() = delegate.complete()
    override fun pause() = delegate.pause()
    override fun resume() = delegate.resume()
    override fun skipped() = delegate.skipped()
    override fun mute() = delegate.mute()
    override fun unmute() = delegate.unmute()
    override fun onPlayerStateNormal() = delegate.onPlayerStateNormal()
    override fun adUserInteractionClick() = delegate.adUserInteractionClick()
    override fun addFriendlyObstruction(
        friendlyObstruction: View?,
        purpose: OmidFriendlyObstructionPurpose?,
        detailedReason: String?
    ) = delegate.addFriendlyObstruction(friendlyObstruction, purpose, detailedReason)

    override fun removeFriendlyObstruction(friendlyObstruction: View?) =
        delegate.removeFriendlyObstruction(friendlyObstruction)

    override fun removeAllFriendlyObstructions() = delegate.removeAllFriendlyObstructions()
    /**
     * The delegate's VPAID bridge is returned as it is, with no link to the native session.
     */
    override fun createVpaidOmidBridge(): VpaidOmidBridge? = delegate.createVpaidOmidBridge()
    override fun getRegisteredVerificationVendors(): Set<String> =
        delegate.getRegisteredVerificationVendors()
}
