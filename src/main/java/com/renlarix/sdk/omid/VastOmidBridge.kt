/*
 * Adds to OmidBridge the video renderer's setup: a session opened on a root container,
 * verification scripts with the list of registered vendors, listeners for init and completion,
 * playback milestones and a factory for a VpaidOmidBridge.
 */
package com.renlarix.sdk.omid

import android.content.Context
import android.view.View

/** OMID for a VAST video ad: the loaded event with its skip settings, and the media events. */
interface VastOmidBridge : OmidBridge {
    val videoView: View?
    val partnerName: String?
    val partnerVersion: String?
    fun initAdSession(context: Context, rootContainerView: View)
    /**
     * vendorKey and verificationParams may be null; scriptUrl may not.
     */
    fun registerVerificationScript(vendorKey: String?, scriptUrl: String, verificationParams: String?)
    fun setCompleteListener(listener: Runnable)
    fun setAdSessionInitCompleteListener(listener: Runnable)
    fun signalAdLoadedEvent(isSkippable: Boolean, skipOffset: Float, isAutoplay: Boolean)
    fun start(duration: Float, volume: Float)
    fun firstQuartile()
    fun midpoint()
    fun thirdQuartile()
    fun complete()
    fun pause()
    fun resume()
    fun skipped()
    fun mute()
    fun unmute()
    fun onPlayerStateNormal()
    fun adUserInteractionClick()
    fun removeFriendlyObstruction(friendlyObstruction: View?)
    fun createVpaidOmidBridge(): VpaidOmidBridge?
    fun getRegisteredVerificationVendors(): Set<String>
}
