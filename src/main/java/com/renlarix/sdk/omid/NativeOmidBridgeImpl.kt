/*
 * Runs an OMID session for native ads. Verification scripts are collected in a
 * VerificationScriptRegistry, and initAdSession turns them into a native ad session plus its
 * AdEvents. signalAdLoadedEvent then reports the load through those events. finishAdSession
 * empties the registry before the base class ends the session, so scripts must be registered again
 * before a later init.
 */
package com.renlarix.sdk.omid

import android.content.Context
import android.view.View
import com.iab.omid.library.mobilefuse.adsession.AdEvents
import com.iab.omid.library.mobilefuse.adsession.AdSession

internal class NativeOmidBridgeImpl : BaseOmidBridgeImpl(), NativeOmidBridge {
    private val verificationScripts: VerificationScriptRegistry
    override fun finishAdSession() {
        verificationScripts.clear()
        super.finishAdSession()
    }

    override fun initAdSession(
        context: Context,
        rootContainerView: View
    ) {
        // Once a session exists, repeat calls do nothing.
        if (adSession != null) {
            return
        }
        if (verificationScripts.isEmpty) {
            logDebug("no verification resources, skipping session")
            return
        }
        logDebug("initSession")
        val nativeAdSession: AdSession? =
            OmidService.getNativeAdSession(
                context,
                rootContainerView,
                verificationScripts.verificationScripts,
                null
            )
        // A null result leaves adSession and adEvents unset, so the next initAdSession tries
        // again.
        if (nativeAdSession != null) {
            adSession = nativeAdSession
            adEvents = AdEvents.createAdEvents(nativeAdSession)
        }
    }

    override val hasVerificationScripts: Boolean
        get() = !verificationScripts.isEmpty

    override fun registerVerificationScript(
        vendorKey: String?,
        scriptUrl: String,
        verificationParams: String?
    ) {
        verificationScripts.register(vendorKey, scriptUrl, verificationParams)
    }

    // <editor-fold desc="Ad Events">
    override fun signalAdLoadedEvent() {
        val adEvents = adEvents
        // adEvents stays null until initAdSession succeeds, so an earlier call sends nothing.
        // adLoadedSent stops a second loaded event.
        if (adEvents != null && !adLoadedSent) {
            adLoadedSent = true
            logDebug("loaded")
            adEvents.loaded()
        }
    }

    // </editor-fold>
    override fun getLogTagName(): String {
        return LOG_TAG
    }

    private companion object {
        const val LOG_TAG = "omid:native"
    }

    init {
        // The registry gets this bridge as owner for exception logging and uses the same log tag.
        verificationScripts = VerificationScriptRegistry(this, LOG_TAG)
    }
}
