/*
 * Guards an OMID AdSession with flags so that start and the impression fire at most once per
 * session, and finishing resets every flag for the next session. Subclasses set adSession and
 * adEvents when they open a session. The impression needs the session started first, and
 * obstructions go straight to the session.
 */
package com.renlarix.sdk.omid

import android.view.View
import com.iab.omid.library.mobilefuse.adsession.AdEvents
import com.iab.omid.library.mobilefuse.adsession.AdSession
import com.renlarix.sdk.logDebug

/**
 * The session handling the bridges share: start once, finish and forget, impression once, obstructions.
 * Calls made before a subclass has opened [adSession] do nothing.
 */
internal abstract class BaseOmidBridgeImpl : OmidBridge {
    protected var adSession: AdSession? = null
    protected var adEvents: AdEvents? = null
    /**
     * Never set here; finishAdSession only clears it for the subclass.
     */
    protected var adLoadedSent = false
    private var sessionStarted = false
    private var impressionSent = false

    open val partnerName: String? get() = OmidService.PARTNER_NAME
    open val partnerVersion: String? get() = OmidService.PARTNER_VERSION

    abstract fun getLogTagName(): String

    protected fun logDebug(message: String) = logDebug(this, message, getLogTagName())

    override fun startAdSession() {
        val session = adSession ?: return
        if (sessionStarted) return
        sessionStarted = true
        logDebug("start")
        session.start()
    }

    override fun finishAdSession() {
        val session = adSession ?: return
        logDebug("finish")
        session.finish()
        // Dropping both references makes later calls return early until a subclass opens a new
        // session.
        adSession = null
        adEvents = null
        sessionStarted = false
        adLoadedSent = false
        impressionSent = false
    }

    override fun signalAdImpressionEvent() {
        val events = adEvents ?: return
        // An impression before startAdSession is ignored, not queued.
        if (!sessionStarted || impressionSent) return
        impressionSent = true
        logDebug("impression")
        events.impressionOccurred()
    }

    override fun addFriendlyObstruction(
        friendlyObstruction: View?,
        purpose: OmidFriendlyObstructionPurpose?,
        detailedReason: String?
    ) {
        val view = friendlyObstruction ?: return
        // A null purpose is reported as OTHER; a null view adds nothing.
        adSession?.addFriendlyObstruction(view, (purpose ?: OmidFriendlyObstructionPurpose.OTHER).omidPurpose, detailedReason)
    }

    override fun removeAllFriendlyObstructions() {
        adSession?.removeAllFriendlyObstructions()
    }
}
