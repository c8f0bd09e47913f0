/*
 * Runs Open Measurement (OMID) for a native ad, using either a native display session or a VAST
 * video session. start stores the container and keeps the OMID script trackers. When there is a
 * main video, start registers those scripts on the video bridge and leaves opening to
 * openVideoAdSession. Otherwise, or after onMainVideoUnavailable, it opens a display session.
 * Public calls go through onMainThread, while createVideoBridge does not, so the video bridge
 * fields are guarded with synchronized. finish cancels the delayed impression, ends both sessions
 * and resets every flag, so start can run again.
 */
package com.renlarix.sdk.nativeads

import android.content.Context
import android.view.View

import com.renlarix.sdk.AdRendererType
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.concurrency.safelyRunOnMainThread
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.omid.NativeOmidBridge
import com.renlarix.sdk.omid.OmidBridge
import com.renlarix.sdk.omid.OmidFriendlyObstructionPurpose
import com.renlarix.sdk.omid.OmidService
import com.renlarix.sdk.omid.VastOmidBridge
import com.renlarix.sdk.omid.viewtree.ViewTreeInspector

class NativeAdOmidSession {

    private var omidBridge: NativeOmidBridge? = null
    private var videoBridge: VastOmidBridge? = null
    /**
     * Cached NativeVideoOmidBridge wrapping videoBridge, handed out by createVideoBridge and
     * cleared together with the bridge in finish.
     */
    private var videoBridgeAdapter: VastOmidBridge? = null
    private var videoScriptsRegistered = false
    private var videoSessionOpened = false
    /**
     * Once set, openVideoAdSession does nothing and start skips the video path, so the ad can only
     * be measured as display until finish resets it.
     */
    private var mainVideoUnavailable = false

    private var containerView: View? = null
    private var viewTreeInspector: ViewTreeInspector? = null
    /**
     * Records an impression requested after start but before the display bridge existed, so
     * openDisplayAdSession can replay it.
     */
    private var impressionPending = false
    private var pendingImpression: Runnable? = null
    private var omidTrackers: List<NativeEventTracker> = emptyList()

    private fun cancelPendingImpression() {
        pendingImpression?.let(globalHandler::removeCallbacks)
        pendingImpression = null
    }

    private fun destroyViewTreeInspector() {
        safelyHandle {
            viewTreeInspector?.stopObstructionsChecking()
            viewTreeInspector = null
        }
    }

    /**
     * The display bridge takes priority. The video bridge counts only after its session was
     * opened, so obstructions are never added to a session that has not started.
     */
    private val sessionBridge: OmidBridge?
        get() = omidBridge
            ?: videoBridge?.takeIf { videoSessionOpened }

    /**
     * Replaces the whole obstruction set on each change, so a null or empty list leaves the
     * session with no friendly obstructions.
     */
    internal fun handleObstructionsChange(obstructions: List<View>?) {
        safelyHandle {
            sessionBridge?.run {
                removeAllFriendlyObstructions()
                obstructions?.forEach { obstruction ->
                    addFriendlyObstruction(
                        obstruction,
                        OmidFriendlyObstructionPurpose.NOT_VISIBLE,
                        null
                    )
                }
            }
        }
    }

    /**
     * Only trackers passing this check are kept by start and registered as verification scripts.
     */
    private fun NativeEventTracker.isOmidVerificationScript(): Boolean =
        event == NativeEventTrackerType.OMID_JS &&
            method == 2

    /**
     * Moves the block to the main thread and logs any exception it throws.
     */
    private inline fun onMainThread(crossinline block: () -> Unit) {
        safelyRunOnMainThread {
            safelyHandle { block() }
        }
    }

    // Runs the block, logging any exception instead of propagating it.
    private inline fun <T> safelyHandle(block: () -> T): T? {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        return try {
            block()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
            // Callers get null on failure; createVideoBridge relies on this to report that no
            // bridge could be made.
            null
        }
    }

    private fun openDisplayAdSession(context: Context, containerView: View) {
        // Nothing is stored when no script registers, so a later call builds a fresh bridge and
        // tries again.
        if (omidBridge != null) return
        val bridge = OmidService.createNativeOmidBridge()
        omidTrackers.forEach { tracker ->
            bridge.registerVerificationScript(tracker.vendorKey, tracker.url, tracker.verificationParameters)
        }
        if (!bridge.hasVerificationScripts) {
            logDebug("no usable OMID verification resources in the markup, skipping the ad session")
            return
        }
        bridge.initAdSession(context, containerView)
        // omidBridge must be assigned before the replay below, because signalImpression reads it
        // and would otherwise just set impressionPending again.
        omidBridge = bridge
        bridge.startAdSession()
        bridge.signalAdLoadedEvent()
        if (impressionPending) {
            signalImpression()
        }
    }

    private fun registerVideoVerificationScripts(): Boolean {
        createVideoBridge()
        val bridge = videoBridge ?: return false
        // Keeps repeated start calls from registering the same scripts twice on the reused video
        // bridge.
        if (videoScriptsRegistered) return true
        videoScriptsRegistered = true
        omidTrackers.forEach { tracker ->
            bridge.registerVerificationScript(tracker.vendorKey, tracker.url, tracker.verificationParameters)
        }
        return true
    }

    fun finish() = onMainThread {
        // Cancelled first so a delayed impression cannot fire on a session that is being finished.
        cancelPendingImpression()
        safelyHandle {
            omidBridge?.finishAdSession()
        }
        omidBridge = null

        synchronized(this) {
            safelyHandle {
                videoBridge?.finishAdSession()
            }
            videoBridge = null
            videoBridgeAdapter = null
        }

        containerView = null
        omidTrackers = emptyList()
        videoScriptsRegistered = false
        videoSessionOpened = false
        mainVideoUnavailable = false
        impressionPending = false
        destroyViewTreeInspector()
    }

    internal fun onMainVideoUnavailable(context: Context) = onMainThread {
        // After the video session has opened, a late fallback request is ignored.
        if (videoSessionOpened) return@onMainThread
        mainVideoUnavailable = true

        // If start has not run yet, only the flag is set, and start will then take the display
        // path.
        containerView?.let { containerView ->
            logDebug("the main video is unavailable, measuring the ad as native display")
            openDisplayAdSession(context, containerView)
        }
    }

    internal fun openVideoAdSession(context: Context) = onMainThread {
        if (mainVideoUnavailable) return@onMainThread

        val containerView = containerView
        if (containerView == null) {
            logDebug("the ad container is not registered yet, skipping the video ad session")
            return@onMainThread
        }

        // Opens only a bridge already created by start or createVideoBridge.
        val bridge = videoBridge ?: return@onMainThread
        bridge.initAdSession(context, containerView)
        bridge.startAdSession()
        videoSessionOpened = true
    }

    fun signalImpression() = onMainThread {
        val bridge = omidBridge
        if (bridge == null) {
            // An impression is kept only if start registered a container. An earlier request is
            // dropped.
            impressionPending = containerView != null
            return@onMainThread
        }

        impressionPending = false
        // Repeated calls within the delay replace the earlier post, so one impression event is
        // sent.
        cancelPendingImpression()
        val impressionEvent = Runnable {
            safelyHandle {
                bridge.signalAdImpressionEvent()
            }
        }
        pendingImpression = impressionEvent
        globalHandler.postDelayed(impressionEvent, IMPRESSION_EVENT_DELAY_MILLIS)
    }

    fun start(
        context: Context,
        containerView: View,
        eventTrackers: List<NativeEventTracker>,
        hasMainVideo: Boolean
    ) = onMainThread {
        this.containerView = containerView
        omidTrackers = eventTrackers.filter { tracker -> tracker.isOmidVerificationScript() }

        // If no video bridge can be created, registration returns false and the ad falls back to
        // display measurement.
        if (hasMainVideo && !mainVideoUnavailable && registerVideoVerificationScripts()) {
            // With a main video the ad is measured by the video session. The display
            // session is opened only if the main video turns out to be unavailable.
            return@onMainThread
        }

        openDisplayAdSession(context, containerView)
    }

    fun startObstructionsChecking() = onMainThread {
        val containerView = containerView
        // Obstruction checking needs an open session to report to.
        if (containerView == null || sessionBridge == null) return@onMainThread
        // An existing inspector is reused, because stopObstructionsChecking keeps it and only
        // finish discards it.
        val inspector = viewTreeInspector ?: ViewTreeInspector(containerView) { obstructions ->
            handleObstructionsChange(obstructions)
        }
        viewTreeInspector = inspector
        inspector.startObstructionsChecking()
    }

    fun stopObstructionsChecking() = onMainThread {
        viewTreeInspector?.stopObstructionsChecking()
    }

    /**
     * Returns the cached wrapper rather than the raw bridge. The result is null when the service
     * does not supply a VastOmidBridge or the call throws.
     */
    fun createVideoBridge(): VastOmidBridge? = safelyHandle {
        synchronized(this) {
            if (videoBridge == null) {
                videoBridge = OmidService.createOmidBridge(AdRendererType.VAST) as? VastOmidBridge
            }
            val bridge = videoBridge ?: return@safelyHandle null
            return@safelyHandle videoBridgeAdapter ?: NativeVideoOmidBridge(bridge, this).also {
                videoBridgeAdapter = it
            }
        }
    }

    private companion object {

        /**
         * Wait, in milliseconds, between signalImpression and the impression event on the display
         * bridge.
         */
        const val IMPRESSION_EVENT_DELAY_MILLIS = 200L
    }
}
