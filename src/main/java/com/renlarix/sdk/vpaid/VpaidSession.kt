/*
 * Runs one VPAID 2 creative as a state machine that only moves forward from IDLE to FINISHED.
 * Public calls (load, start, stop, userClose, stopNow, destroy) and named messages that the
 * channel hands to dispatch drive it. Each setup step arms the single shared stepTimeout, so
 * arming the next step's timer replaces the previous one. Every finishing path runs cancelTimers,
 * and fail and finishStopped post the terminal callback. Mute handling is delegated to VpaidMute
 * and progress tracking to VpaidVideoProgress; both read session state through callbacks. Callers
 * call load, wait for onLoaded, then call start.
 */
package com.renlarix.sdk.vpaid

import android.content.Context
import android.graphics.Point
import android.view.View
import android.webkit.WebView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.Utils
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logDebug
import com.renlarix.videoplayer.model.VastTrackingEventType
import org.json.JSONArray
import org.json.JSONObject

/**
 * One VPAID 2 ad run: load, handshake, init, start, stop and the timeouts of each step. The
 * creative is reached through [channel]; timers run on the global handler.
 */
class VpaidSession(
        private val context: Context,
        scriptUrl: String,
        private val adParameters: String,
        private val viewMode: String,
        private val adSizeDp: Point?,
        private val desiredBitrateKbps: Int,
        private val vastDurationMillis: Long?,
        private val omid: VpaidOmidConfig?,
        private val listener: Listener,
        createChannel: (VpaidChannel.Events) -> VpaidChannel = {
            VpaidWebPage(context, scriptUrl, omid, it)
        },
) {
    // Receives what the session reports outward. The terminal callbacks onFailure and onStopped
    // are posted on the global handler by fail and finishStopped, while stopNow calls onStopped
    // directly.
    interface Listener {
        fun onViewCreated(view: WebView)

        fun onNavigation(url: String)

        fun onLoaded()

        fun onStarted()

        fun onStopped(userClosed: Boolean)

        fun onFailure(failure: VpaidFailure)

        /** Once per session. */
        fun onImpression()

        fun onVideoEvent(eventType: VastTrackingEventType)

        /** A creative volume change the publisher did not cause. */
        fun onCreativeMuteChanged(muted: Boolean)

        fun onVolumeChanged(volume: Double)

        fun onProgress(
                elapsedMillis: Long,
                durationMillis: Long,
        )

        fun onPlaybackTime(playingMillis: Long)

        fun onVideoComplete()

        /** The creative stayed paused, not by the SDK, for [CREATIVE_PAUSE_EXIT_MS]. */
        fun onCreativePauseTimeout()

        fun onClickThru(
                url: String?,
                playerHandles: Boolean,
        )
    }

    // Transitions: IDLE to LOADING in load, to HANDSHAKING on Ready, to INITIALIZING on Handshake,
    // to LOADED on AdLoaded, to STARTING in start, to STARTED on AdStarted, to STOPPING in
    // awaitStopped, and from any state to FINISHED. A Handshake received in LOADING skips
    // HANDSHAKING.
    enum class State {
        IDLE,
        LOADING,
        HANDSHAKING,
        INITIALIZING,
        LOADED,
        STARTING,
        STARTED,
        STOPPING,
        FINISHED,
    }

    // Width and height in dp; data-class equality lets resizeIfChangedSinceInit compare the
    // current view size with the size sent to initAd.
    data class SizeDp(
            val width: Int,
            val height: Int,
    )

    private var state = State.IDLE
    private var released = false
    // Size passed to initAd; start compares the laid-out view against it to decide whether
    // resizeAd is needed.
    private var initAdSize: SizeDp? = null

    /** How many seconds the video plays, best-first: the creative's duration, then VAST. */
    private fun startSeconds(creativeSeconds: Double?): Float =
            when {
                // Example: a creative duration of 15.0 gives 15f; a null or 0 creative duration
                // with a VAST duration of 30_500 ms gives 30.5f; if neither is positive, the
                // result is 0f.
                creativeSeconds != null && creativeSeconds > 0 -> creativeSeconds.toFloat()
                vastDurationMillis != null && vastDurationMillis > 0 -> (vastDurationMillis / 1000.0).toFloat()
                else -> 0f
            }

    /** Last skippable state reported by the creative. */
    private var skippable = false
    // Set by the first AdVideoStart; AdStarted uses it to choose between starting progress at once
    // and waiting for the video start.
    private var videoStarted = false
    private var videoCompleted = false
    // Tracks AdPaused and AdPlaying from the creative, separately from pausedBySdk, which tracks
    // onAppPause and onAppResume; progress is set paused while either one is true.
    private var creativePaused = false
    private var pausedBySdk = false
    // startAdSent gates dispatchAfterStart and resize forwarding; stopAdSent keeps an AdSkipped
    // during STOPPING from sending stopAd a second time.
    private var startAdSent = false
    private var stopAdSent = false
    // Records who asked for the stop; read later by the stop timeout, AdStopped and stopNow, so it
    // must be set before any of those runs.
    private var userClosed = false
    private var resumeTimeout: Runnable? = null
    private var pauseExitTimeout: Runnable? = null
    // Shared by the load, handshake, init, start, video-start and stop steps, so at most one of
    // those timeouts is pending at a time.
    private var stepTimeout: Runnable? = null
    // Event names whose once-only action already ran; it is never cleared, so each such beacon
    // fires at most once per session.
    private val firedOnce = LinkedHashSet<String>()

    // Removes a posted runnable if one is given; a runnable that already ran is not affected.
    private fun cancel(runnable: Runnable?) {
        if (runnable != null) {
            globalHandler.removeCallbacks(runnable)
        }
    }

    // Armed by onAppResume only when the creative had also paused itself; if no AdPlaying cancels
    // it within RESUME_TIMEOUT_MS, the session fails with a playback timeout.
    private fun scheduleResumeTimeout() {
        cancel(resumeTimeout)
        resumeTimeout = Runnable {
            val strategy = ExceptionHandlingStrategy.LogAndIgnore
            try {
                fail(
                        VpaidFailure.Step.PLAYBACK,
                        VpaidFailure.Reason.TIMEOUT,
                        "no AdPlaying after resumeAd",
                )
            } catch (e: Throwable) {
                when (strategy) {
                    ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                    ExceptionHandlingStrategy.Ignore -> {}
                }
            }
        }.also {
            globalHandler.postDelayed(it, RESUME_TIMEOUT_MS)
        }
    }

    private fun schedulePauseExit() {
        cancel(pauseExitTimeout)
        pauseExitTimeout = Runnable {
            val strategy = ExceptionHandlingStrategy.LogAndIgnore
            try {
                // Rechecked when the timer fires, because an SDK pause, completion or stop during
                // the wait must suppress the callback.
                if (state == State.STARTED && creativePaused && !pausedBySdk && !videoCompleted) {
                    listener.onCreativePauseTimeout()
                }
            } catch (e: Throwable) {
                when (strategy) {
                    ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                    ExceptionHandlingStrategy.Ignore -> {}
                }
            }
        }.also {
            globalHandler.postDelayed(it, CREATIVE_PAUSE_EXIT_MS)
        }
    }

    // Cancels any pending step timer before arming the new one, so moving to the next step
    // implicitly drops the previous step's timeout.
    private fun scheduleStepTimeout(
            delayMillis: Long,
            onTimeout: () -> Unit,
    ) {
        cancel(stepTimeout)
        stepTimeout = Runnable {
            val strategy = ExceptionHandlingStrategy.LogAndIgnore
            try {
                onTimeout()
            } catch (e: Throwable) {
                when (strategy) {
                    ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                    ExceptionHandlingStrategy.Ignore -> {}
                }
            }
        }.also {
            globalHandler.postDelayed(it, delayMillis)
        }
    }

    /** Callbacks from the channel. */
    private val pageEvents =
            object : VpaidChannel.Events {
                override fun onViewCreated(view: WebView) {
                    listener.onViewCreated(view)
                }

                override fun onMessage(
                        event: String,
                        payload: JSONObject,
                ) {
                    dispatch(event, payload)
                }

                override fun onLoadFailed(detail: String) {
                    // Load errors after LOADING are ignored, because the handshake and init steps
                    // report their own failures.
                    if (state != State.LOADING) {
                        return
                    }
                    fail(VpaidFailure.Step.LOAD, VpaidFailure.Reason.LOAD_FAILURE, detail)
                }

                override fun onResized(
                        widthDp: Int,
                        heightDp: Int,
                ) {
                    // Forwarded only after startAd, since earlier sizing goes through initAd and
                    // resizeIfChangedSinceInit.
                    if (startAdSent && state != State.FINISHED) {
                        sendResizeAd(SizeDp(widthDp, heightDp))
                    }
                }

                override fun onNavigation(url: String) {
                    listener.onNavigation(url)
                }

                override fun onVisibilityChanged(view: WebView, changedView: View) {
                    // A hidden view whose root view is the changed view is skipped, so hiding the
                    // whole window leaves the off-screen flag unchanged; other changes set it from
                    // isShown.
                    if (!view.isShown && changedView == view.rootView) {
                        return
                    }
                    updateOffScreen(view.isShown)
                }

                override fun onGone() {
                    // Losing the web view in any phase ends the session as a playback failure.
                    fail(VpaidFailure.Step.PLAYBACK, VpaidFailure.Reason.WEBVIEW_GONE)
                }
            }

    // Created after pageEvents so the channel gets the callback object; by default it is a
    // VpaidWebPage built from the script URL and OMID config.
    private val channel: VpaidChannel = createChannel(pageEvents)

    private val mute: VpaidMute = VpaidMute(
            object : VpaidMute.Output {
                // Volume commands reach the creative only from LOADED through STARTED; AdLoaded
                // calls mute.apply at the first moment this holds.
                override val canApply: Boolean
                    get() = state == State.LOADED ||
                            state == State.STARTING ||
                            state == State.STARTED

                override fun setAdVolume(volume: Double) =
                        channel.command("setAdVolume", volume)

                override fun readAdVolume(callback: (Double?) -> Unit) =
                        channel.read("adVolume", callback)

                override fun isPlaying() = state == State.STARTED && videoStarted && !videoCompleted

                override fun onMuteChanged(muted: Boolean) {
                    // A mute change is reported as a VAST mute or unmute tracking event.
                    listener.onVideoEvent(if (muted) VastTrackingEventType.mute else VastTrackingEventType.unmute)
                }

                override fun onCreativeMuteChanged(muted: Boolean) =
                        listener.onCreativeMuteChanged(muted)

                override fun onVolumeChanged(volume: Double) =
                        listener.onVolumeChanged(volume)
            },
    )

    private val videoProgress: VpaidVideoProgress = VpaidVideoProgress(
            vastDurationMillis = vastDurationMillis,
            events =
                object : VpaidVideoProgress.Events {
                    // Progress and stall checks stay active only while STARTED and before
                    // AdVideoComplete.
                    override val isActive: Boolean get() = state == State.STARTED && !videoCompleted

                    override fun onPlaybackTime(playingMillis: Long) =
                            listener.onPlaybackTime(playingMillis)

                    override fun onProgress(
                            elapsedMillis: Long,
                            durationMillis: Long,
                    ) = listener.onProgress(elapsedMillis, durationMillis)

                    // A stall found by progress tracking ends the session as a playback failure,
                    // with the stall detail.
                    override fun onStall(detail: String?) =
                            fail(VpaidFailure.Step.PLAYBACK, VpaidFailure.Reason.STALL, detail)

                    override fun readRemainingTime(callback: (Double?) -> Unit) =
                            channel.read("adRemainingTime", callback)
                },
    )

    /**
     * Message dispatch. Setup events are handled in any state; the rest are ignored until startAd
     * was sent.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun dispatch(
            event: String,
            payload: JSONObject,
    ) {
        // Late page messages after the session finished are dropped.
        if (state == State.FINISHED) {
            return
        }
        // Setup messages return in this block whatever the state; their own state checks decide
        // whether they act.
        when (event) {
            "Handshake" -> {
                onHandshake(payload.optString("version"))
                return
            }

            "Ready" -> {
                // Ready moves to HANDSHAKING and replaces the load timeout with the shorter
                // handshake timeout.
                if (state == State.LOADING) {
                    state = State.HANDSHAKING
                    scheduleStepTimeout(HANDSHAKE_TIMEOUT_MS) {
                        fail(VpaidFailure.Step.HANDSHAKE, VpaidFailure.Reason.TIMEOUT)
                    }
                }
                return
            }

            "AdLoaded" -> {
                // A repeated AdLoaded, or one outside INITIALIZING, is ignored; in INITIALIZING it
                // clears the init timeout and applies the current mute state before the listener
                // hears of it.
                if (state == State.INITIALIZING) {
                    cancel(stepTimeout)
                    state = State.LOADED
                    mute.apply()
                    listener.onLoaded()
                }
                return
            }

            "LoadFailed" -> {
                fail(VpaidFailure.Step.LOAD, VpaidFailure.Reason.LOAD_FAILURE, payload.optString("reason"))
                return
            }

            "AdError" -> {
                onAdError(payload.optString("message"))
                return
            }

            "AdLog" -> {
                logDebug(this@VpaidSession, "AdLog: ${payload.optString("message")}", LOG_TAG)
                return
            }

            "HandshakeFailed" -> {
                fail(VpaidFailure.Step.HANDSHAKE, VpaidFailure.Reason.VERSION, payload.optString("reason"))
                return
            }

            "AdSkippableStateChange" -> {
                skippable = payload.optBoolean("skippable", false)
                return
            }
        }
        // Any other event before startAd, such as an early AdStarted or AdImpression, is logged
        // and dropped.
        if (!startAdSent) {
            logDebug(
                    this@VpaidSession,
                    "$event before startAd, ignored",
                    LOG_TAG,
            )
            return
        }
        dispatchAfterStart(event, payload)
    }

    private fun dispatchAfterStart(
            event: String,
            payload: JSONObject,
    ) {
        when (event) {
            "AdStarted" -> {
                // AdStarted counts only in STARTING. If AdVideoStart already arrived, the start
                // timeout is cleared and progress begins; otherwise the start timeout is replaced
                // by the video-start timeout.
                if (state == State.STARTING) {
                    state = State.STARTED
                    listener.onStarted()
                    // Sets the off-screen flag at start from the current view, since visibility
                    // changes before this were not tied to playback.
                    updateOffScreen(channel.view?.isShown == true)
                    if (videoStarted) {
                        cancel(stepTimeout)
                        videoProgress.start()
                    } else {
                        scheduleStepTimeout(
                                VIDEO_START_TIMEOUT_MS,
                        ) { fail(VpaidFailure.Step.START, VpaidFailure.Reason.TIMEOUT, "no AdVideoStart") }
                    }
                }
            }

            "AdVideoStart" -> {
                // Only the first AdVideoStart acts. It reads adDuration so progress uses the
                // creative's own length; for example, 15.5 s becomes 15_500 ms, and a null or
                // non-positive value is ignored. Progress starts here only if AdStarted was
                // already handled.
                once(
                        event,
                ) {
                    videoStarted = true
                    listener.onVideoEvent(VastTrackingEventType.start)
                    channel.read("adDuration") { seconds ->
                        if (seconds != null && seconds > 0) {
                            videoProgress.setCreativeDurationMillis((seconds * 1000).toLong())
                        }
                    }
                    if (state == State.STARTED) {
                        cancel(stepTimeout)
                        videoProgress.start()
                    }
                }
            }

            "AdImpression" -> {
                once(event) { listener.onImpression() }
            }

            "AdVideoFirstQuartile" -> {
                once(event) { listener.onVideoEvent(VastTrackingEventType.firstQuartile) }
            }

            "AdVideoMidpoint" -> {
                once(event) { listener.onVideoEvent(VastTrackingEventType.midpoint) }
            }

            "AdVideoThirdQuartile" -> once(event) { listener.onVideoEvent(VastTrackingEventType.thirdQuartile) }

            "AdVideoComplete" -> {
                // Completion is marked first, so isPlaying and isActive read false before the
                // listener is told.
                once(
                        event,
                ) {
                    videoCompleted = true
                    videoProgress.complete()
                    listener.onVideoEvent(VastTrackingEventType.complete)
                    listener.onVideoComplete()
                }
            }

            "AdPaused" -> {
                // Repeated AdPaused messages are ignored. A pause while no SDK pause is in effect
                // arms the pause-exit timer.
                if (!creativePaused) {
                    creativePaused = true
                    videoProgress.setPaused(true)
                    listener.onVideoEvent(VastTrackingEventType.pause)
                    if (!pausedBySdk) {
                        schedulePauseExit()
                    }
                }
            }

            "AdPlaying" -> {
                // AdPlaying clears both pause timers. The resume beacon fires only if the creative
                // had reported a pause, and progress stays paused while an SDK pause is still in
                // effect.
                cancel(resumeTimeout)
                cancel(pauseExitTimeout)
                val wasPausedByCreative = creativePaused
                creativePaused = false
                if (wasPausedByCreative) {
                    videoProgress.setPaused(pausedBySdk)
                    listener.onVideoEvent(VastTrackingEventType.resume)
                }
            }

            "AdSkipped" -> {
                // A single skip beacon, also when the skip arrives during a pending stop.
                once(event) { listener.onVideoEvent(VastTrackingEventType.skip) }
                // A skip in STARTED tears down through stop; if userClose already entered STOPPING
                // with skipAd instead of stopAd, stopAd is sent now.
                if (state == State.STARTED) {
                    // Same teardown as adUserClose.
                    stop(userClosed = true)
                } else if (state == State.STOPPING && !stopAdSent) {
                    sendStopAd()
                }
            }

            "AdDurationChange" -> {
                // A missing or non-positive duration is ignored; for example, 30 becomes 30_000
                // ms.
                val seconds = payload.optDouble("duration", -1.0)
                if (seconds > 0) {
                    videoProgress.setCreativeDurationMillis((seconds * 1000).toLong())
                }
            }

            "AdVolumeChange" -> {
                // echo=true marks a change caused by our own setAdVolume.
                if (!payload.optBoolean("echo", false)) {
                    // NaN is passed when the payload carries no volume.
                    mute.onCreativeVolume(payload.optDouble("volume", Double.NaN))
                }
            }

            "AdUserClose" -> stop(userClosed = true)

            "AdClickThru" -> onClickThru(payload)

            "AdStopped" -> finishStopped(userClosed)
        }
    }

    private fun onHandshake(version: String) {
        // Accepted in LOADING too, so a Handshake that arrives before Ready still proceeds. Only
        // versions starting with "2." pass, for example "2.0"; "1.1" or "" fails as a version
        // error.
        if (state != State.HANDSHAKING && state != State.LOADING) {
            return
        }
        if (!version.startsWith("2.")) {
            fail(VpaidFailure.Step.HANDSHAKE, VpaidFailure.Reason.VERSION, version)
            return
        }
        state = State.INITIALIZING
        // The size sent to initAd is kept so start can detect a later change.
        val size = initSize().also { initAdSize = it }
        // viewMode and adParameters are quoted as JSON strings so the script receives them as
        // string literals.
        channel.callJs(
                "window.mfvpaid&&mfvpaid.initAd(${size.width},${size.height}," +
                        "${JSONObject.quote(viewMode)},$desiredBitrateKbps," +
                        "${JSONObject.quote(adParameters)})",
        )
        // Replaces the load or handshake timeout with the init timeout.
        scheduleStepTimeout(INIT_TIMEOUT_MS) { fail(VpaidFailure.Step.INIT, VpaidFailure.Reason.TIMEOUT) }
    }

    /**
     * Click-throughs count only after a recent tap on the view; a URL that is empty or not http(s)
     * is passed on as null.
     */
    private fun onClickThru(payload: JSONObject) {
        // A click-through message without a recent tap on the view is dropped.
        if (!channel.wasTappedRecently()) {
            logDebug(this, "AdClickThru without a tap, ignored", LOG_TAG)
            return
        }
        val url = payload.optString("url").takeIf { it.isNotEmpty() && it.isHttpUrl }
        listener.onClickThru(url, payload.optBoolean("playerHandles", false))
    }

    // Size preference: the laid-out web view, then adSizeDp if both sides are positive, then the
    // whole screen converted to dp.
    private fun initSize(): SizeDp {
        viewSize()?.let { return it }
        adSizeDp?.takeIf { it.x > 0 && it.y > 0 }?.let {
            return SizeDp(it.x, it.y)
        }
        val screen = Utils.getScreenSizeAsPixels(context)
        return SizeDp(
                Utils.convertPxToDp(context, screen[0]),
                Utils.convertPxToDp(context, screen[1]),
        )
    }

    private fun viewSize(): SizeDp? {
        // Returns null when there is no view yet or it has no positive laid-out size.
        val webView = channel.view ?: return null
        if (webView.width <= 0 || webView.height <= 0) {
            return null
        }
        return SizeDp(
                Utils.convertPxToDp(context, webView.width),
                Utils.convertPxToDp(context, webView.height),
        )
    }

    private fun sendResizeAd(size: SizeDp) {
        channel.command("resizeAd", size.width, size.height, viewMode)
    }

    /** Only an inline ("normal") view counts as off screen when it is not shown. */
    private fun updateOffScreen(visible: Boolean) {
        // Fullscreen mode never counts as off screen, whatever the view's visibility.
        mute.offScreen = viewMode == VIEW_MODE_NORMAL && !visible
    }

    // Called from start; sends resizeAd only if the laid-out size differs from the size sent to
    // initAd, for example when the screen size was sent and the view now measures 320x180 dp.
    private fun resizeIfChangedSinceInit() {
        val size = viewSize() ?: return
        if (size != initAdSize) {
            sendResizeAd(size)
        }
    }

    private fun sendStopAd() {
        // The flag is set before the command, so an AdSkipped during STOPPING cannot send a second
        // stopAd.
        stopAdSent = true
        channel.command("stopAd")
    }

    // Enters STOPPING and arms the stop timeout; if no AdStopped arrives within STOP_TIMEOUT_MS,
    // the session finishes as stopped anyway. Nothing is sent to the creative here.
    private fun awaitStopped(userClosed: Boolean) {
        this.userClosed = userClosed
        state = State.STOPPING
        cancel(resumeTimeout)
        videoProgress.stop()
        scheduleStepTimeout(STOP_TIMEOUT_MS) { finishStopped(this.userClosed) }
    }

    // Shared by every finishing path; besides the timers, it stops progress tracking and calls
    // channel.finish.
    private fun cancelTimers() {
        cancel(stepTimeout)
        cancel(resumeTimeout)
        cancel(pauseExitTimeout)
        videoProgress.stop()
        channel.finish()
    }

    private fun fail(
            step: VpaidFailure.Step,
            reason: VpaidFailure.Reason,
            detail: String? = null,
    ) {
        // The first of fail, finishStopped, stopNow or destroy to run sets FINISHED, and later
        // calls return here; an empty detail is reported as null.
        if (state == State.FINISHED) {
            return
        }
        state = State.FINISHED
        cancelTimers()
        val failure = VpaidFailure(step, reason, detail?.takeIf { it.isNotEmpty() })
        notifyFinished { listener.onFailure(failure) }
    }

    private fun finishStopped(userClosed: Boolean) {
        // Same guard as fail, so AdStopped and the stop timeout cannot both report a stop.
        if (state == State.FINISHED) {
            return
        }
        state = State.FINISHED
        cancelTimers()
        notifyFinished { listener.onStopped(userClosed) }
    }

    /** Posted; dropped once the session is released. */
    private fun notifyFinished(action: () -> Unit) {
        // Posting keeps listener callbacks off the current call stack, such as a fail raised
        // inside dispatch; if destroy runs before the post, released drops the callback.
        globalHandler.post {
            val strategy = ExceptionHandlingStrategy.LogAndIgnore
            try {
                if (!released) {
                    action()
                }
            } catch (e: Throwable) {
                when (strategy) {
                    ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                    ExceptionHandlingStrategy.Ignore -> {}
                }
            }
        }
    }

    private fun once(
            event: String,
            action: () -> Unit,
    ) {
        // add returns false for a name already present, which is what limits each action to its
        // first occurrence.
        if (firedOnce.add(event)) {
            action()
        }
    }

    private fun onAdError(message: String) {
        // The step comes from how far setup got; for example, an AdError while LOADED counts as an
        // init failure, and one in STARTED or STOPPING counts as a playback failure.
        val step = when (state) {
            State.LOADING -> VpaidFailure.Step.LOAD
            State.HANDSHAKING -> VpaidFailure.Step.HANDSHAKE
            State.INITIALIZING, State.LOADED -> VpaidFailure.Step.INIT
            State.STARTING -> VpaidFailure.Step.START
            else -> VpaidFailure.Step.PLAYBACK
        }
        fail(step, VpaidFailure.Reason.AD_ERROR, message)
    }

    /** Releases the channel; finish notifications still pending are dropped. */
    fun destroy() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // released is set first so finish callbacks already posted by fail or finishStopped
            // are dropped; FINISHED is set without any listener callback.
            released = true
            state = State.FINISHED
            cancelTimers()
            channel.release()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    /** Start info without asking the creative: VAST duration and the publisher's volume. */
    fun fallbackStartInfo(callback: (durationSeconds: Float, publisherVolume: Float) -> Unit) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Passing null means only the VAST duration is used; for example, 20_000 ms gives 20f,
            // and no VAST duration gives 0f.
            callback(
                    startSeconds(null),
                    mute.startVolume(null).toFloat(),
            )
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun fireOmid(
            event: String,
            vararg args: Any?,
    ) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            if (omid != null) {
                // Sent only when an OMID config was given; the event name is quoted and the
                // arguments are serialised as a JSON array.
                channel.callJs("window.mfvpaid&&mfvpaid.omid(${JSONObject.quote(event)},${JSONArray(args.asList())})")
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun getView(): WebView? = channel.view

    val isFinished get() = state == State.FINISHED

    fun load() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Only the first load from IDLE acts; the load timer is armed before the channel
            // starts loading.
            if (state == State.IDLE) {
                state = State.LOADING
                scheduleStepTimeout(LOAD_TIMEOUT_MS) { fail(VpaidFailure.Step.LOAD, VpaidFailure.Reason.TIMEOUT) }
                channel.load()
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun onAppPause() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Pauses only running playback that neither side has paused yet; pausedBySdk then
            // suppresses the creative pause-exit timer.
            if (state == State.STARTED && videoStarted && !videoCompleted &&
                    !creativePaused && !pausedBySdk
            ) {
                pausedBySdk = true
                videoProgress.setPaused(true)
                channel.command("pauseAd")
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun onAppResume() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Progress resumes unless the creative is itself paused; in that case the creative
            // must answer resumeAd with AdPlaying within RESUME_TIMEOUT_MS or the session fails.
            if (pausedBySdk && state == State.STARTED) {
                pausedBySdk = false
                videoProgress.setPaused(creativePaused)
                channel.command("resumeAd")
                if (creativePaused) {
                    scheduleResumeTimeout()
                }
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    /** Reads adDuration and adVolume from the creative, then reports the start info. */
    fun readStartInfo(callback: (durationSeconds: Float, publisherVolume: Float) -> Unit) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // The reads are chained, so the callback runs once both values are back; either may be
            // null, and startSeconds falls back to VAST for a missing or non-positive duration.
            channel.read("adDuration") { duration ->
                channel.read("adVolume") { volume ->
                    mute.seedVolume(volume)
                    callback(
                            startSeconds(duration),
                            mute.startVolume(volume).toFloat(),
                    )
                }
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun setMuted(muted: Boolean) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            mute.setPublisherMuted(muted)
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun start() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Only from LOADED. startAdSent is set before the command so an AdStarted that arrives
            // during the call gets past the gate in dispatch.
            if (state == State.LOADED) {
                state = State.STARTING
                startAdSent = true
                channel.command("startAd")
                // Runs after startAd so a layout change since initAd reaches the creative as
                // resizeAd.
                resizeIfChangedSinceInit()
                // AdLoaded already cleared the init timer, so this is the only step timer pending.
                scheduleStepTimeout(START_TIMEOUT_MS) { fail(VpaidFailure.Step.START, VpaidFailure.Reason.TIMEOUT) }
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    /** After startAd the teardown waits for AdStopped (or the stop timeout); the flag says who asked for it. */
    fun stop(userClosed: Boolean) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Repeated stops are ignored. Before startAd there is nothing to stop in the creative,
            // so the session finishes at once.
            when (state) {
                State.FINISHED, State.STOPPING -> return
                else -> {}
            }
            if (!startAdSent) {
                finishStopped(userClosed)
                return
            }
            awaitStopped(userClosed)
            // awaitStopped runs first so the state is already STOPPING when stopAd goes out.
            sendStopAd()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    fun stopNow() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            if (state == State.FINISHED) {
                return
            }
            // Unlike finishStopped, the listener is called synchronously and is not suppressed by
            // released; userClosed is the value the last stop request recorded, false if there was
            // none.
            state = State.FINISHED
            cancelTimers()
            listener.onStopped(userClosed)
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    /** The visible close button. */
    fun userClose() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // A skippable video that is still running is skipped rather than stopped, and the
            // session waits in STOPPING for AdSkipped or AdStopped, with the stop timeout as
            // fallback; otherwise it behaves like AdUserClose.
            if (state == State.STARTED && skippable && !videoCompleted) {
                awaitStopped(userClosed = true)
                channel.command("skipAd")
            } else {
                stop(userClosed = true)
            }
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {}
            }
        }
    }

    // Step timeouts are in milliseconds; the view-mode strings are sent in initAd and resizeAd,
    // and VIEW_MODE_NORMAL also decides off-screen handling.
    companion object {
        private const val LOG_TAG = "VPAID"
        const val LOAD_TIMEOUT_MS = 10_000L
        const val HANDSHAKE_TIMEOUT_MS = 2_000L
        const val INIT_TIMEOUT_MS = 10_000L
        const val START_TIMEOUT_MS = 5_000L
        const val VIDEO_START_TIMEOUT_MS = 5_000L
        const val STOP_TIMEOUT_MS = 3_000L
        const val RESUME_TIMEOUT_MS = 3_000L

        const val CREATIVE_PAUSE_EXIT_MS = 5_000L

        const val VIEW_MODE_NORMAL = "normal"
        const val VIEW_MODE_FULLSCREEN = "fullscreen"
    }
}
