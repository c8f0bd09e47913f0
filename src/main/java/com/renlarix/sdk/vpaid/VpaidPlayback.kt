package com.renlarix.sdk.vpaid

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import com.renlarix.sdk.AdRendererConfig
import com.renlarix.sdk.AdRendererListener
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.ad.AdSkipOffsetResolver
import com.renlarix.sdk.config.ObservableConfig
import com.renlarix.sdk.config.ObservableConfigKey
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.internal.RtbLossReason
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.logError
import com.renlarix.sdk.omid.OmidFriendlyObstructionPurpose
import com.renlarix.sdk.omid.VpaidOmidBridge
import com.renlarix.sdk.omid.viewtree.ViewTreeInspector
import com.renlarix.sdk.rtb.ApiFramework
import com.renlarix.sdk.utils.UrlHandler
import com.renlarix.sdk.vast.VastAdRenderer
import com.renlarix.videoplayer.VideoPlayer
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.VastLinear
import com.renlarix.videoplayer.model.VastMediaFile
import com.renlarix.videoplayer.model.VastTrackingEventType

/**
 * Drives a single VPAID-only VAST linear.
 *
 * The creative runs in a [VpaidSession] WebView placed in [Host.contentContainer]; tracking goes
 * through the [VideoPlayer], and OMID measurement runs when the host hands over a bridge.
 */
class VpaidPlayback @VisibleForTesting constructor(
    private val context: Context,
    private val config: AdRendererConfig,
    private val listener: AdRendererListener,
    private val host: Host,
    private val player: VideoPlayer,
    private val linear: VastLinear,
    /**
     * The OMID bridge for this playback, or `null` when no OMID measurement runs.
     */
    private var vpaidOmid: VpaidOmidBridge?,
) {
    /**
     * Callbacks through which the playback reaches the view and lifecycle owner that hosts it.
     */
    interface Host {
        fun dispatchSkipAvailability()
        fun hideLoader()
        fun onClosed()
        fun onCreativeMuteChanged(muted: Boolean)
        fun onLifecycleEvent(event: VastAdRenderer.VastAdLifecycleEvent)
        fun onPreloaded()
        fun onRuntimeError(reason: RtbLossReason)
        fun reportImpression()
        fun resolveMuted(): Boolean

        /**
         * Hands over the host's VPAID OMID bridge, if any.
         */
        fun takeVpaidOmidBridge(): VpaidOmidBridge?
        val contentContainer: ViewGroup?
        val loaderView: View?
        val externalObstructions: List<View>
    }

    /**
     * While true, OMID media events are queued in `omidMediaEventsAfterStart` in arrival order, so
     * none is sent before `start` and its duration and volume snapshot.
     */
    private var omidMediaStartPending = false
    private val omidMediaEventsAfterStart = mutableListOf<Pair<String, Array<out Any?>>>()
    private var omidStarted = false
    // Present from the instant the close button is attached until after it is destroyed.
    private var closeButton: VpaidCloseButton? = null
    private var viewTreeInspector: ViewTreeInspector? = null
    private var session: VpaidSession? = null
    /**
     * NO_SKIP_OFFSET (-1) means not skippable, and 0 means skippable as soon as playback starts.
     */
    private var skipOffsetMillis: Long = NO_SKIP_OFFSET

    /** Set by [VpaidSession.Listener.onVideoComplete]; the close tap is reported as
     *  `closeLinear` instead of `skip` once the creative completed. */
    private var videoComplete = false
    private var skipReported = false
    private var skipOffsetReached = false
    private var closeButtonActive = false
    /** While true, revealing the close button does not dispatch skip availability. */
    private var showingWithoutReward = false

    /**
     * Creates the close button, anchored top-right inside [Host.contentContainer].
     */
    private fun addCloseButton() = ignoreExceptions {
        val container = host.contentContainer ?: return@ignoreExceptions
        val button = VpaidCloseButton(
            context,
            {
                // The reveal callback marks the button active. It dispatches skip availability
                // unless the reveal came from `showCloseButtonWithoutReward`.
                closeButtonActive = true
                if (!showingWithoutReward) {
                    host.dispatchSkipAvailability()
                }
            },
            { onCloseTapped() }
        )
        // The button is square, `sizePx` on each side.
        val params = RelativeLayout.LayoutParams(button.sizePx, button.sizePx).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        container.addView(button, params)
        closeButton = button
    }

    /**
     * Registers the SDK's own views (close button, visible loader, external obstructions) as
     * friendly obstructions.
     */
    private fun addFriendlyObstructions(omidBridge: VpaidOmidBridge) {
        closeButton?.let {
            omidBridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.CLOSE_AD, null)
        }
        // The loader counts as an obstruction only if it is visible at registration time.
        host.loaderView
            ?.takeIf { it.visibility == View.VISIBLE }
            ?.also {
                omidBridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.OTHER, null)
            }
        host.externalObstructions.forEach {
            omidBridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.OTHER, null)
        }
    }

    /**
     * Flushes a pending OMID start, stops the view-tree inspector, then finishes the OMID ad session.
     */
    private fun finishOmidSession() {
        // The pending start must be flushed while `session` is still set. Callers therefore finish
        // OMID before `releaseSession()`, and queued events are sent before the ad session ends.
        flushOmidStart()
        stopViewTreeInspector()
        ignoreExceptions { vpaidOmid?.finishAdSession() }
        // Clearing the bridge makes a second call skip `finishAdSession()`, because `onStopped`
        // and `destroy()` can both run. Later obstruction updates and OMID starts also become
        // no-ops.
        vpaidOmid = null
    }

    /**
     * Fires the OMID media event matching a VAST tracking event. `start` waits for the session's
     * start info.
     */
    private fun fireOmidEvent(eventType: VastTrackingEventType) {
        // Without a session no OMID event is fired.
        val session = session ?: return
        when (eventType) {
            VastTrackingEventType.start -> fireOmidStart(session)
            VastTrackingEventType.firstQuartile,
            VastTrackingEventType.midpoint,
            VastTrackingEventType.thirdQuartile,
            VastTrackingEventType.complete,
            VastTrackingEventType.mute,
            VastTrackingEventType.unmute,
            -> fireOmidMedia(eventType.name)

            // The VAST `skip` event is sent to OMID as `skipped`; unlisted tracking events have no
            // OMID counterpart.
            VastTrackingEventType.skip -> fireOmidMedia("skipped")

            else -> {}
        }
    }

    /**
     * Fires an OMID media event, or queues it behind a pending start.
     */
    private fun fireOmidMedia(name: String, vararg args: Any?) {
        if (omidMediaStartPending) {
            omidMediaEventsAfterStart += name to args
        } else {
            session?.fireOmid(name, *args)
        }
    }

    /**
     * Requests a start snapshot and holds later media events until that snapshot is sent.
     */
    private fun fireOmidStart(session: VpaidSession) {
        omidMediaStartPending = true
        session.readStartInfo { duration, volume ->
            sendOmidStart(session, duration, volume)
        }
    }

    /**
     * Sends a still-pending OMID start from the session's fallback start info.
     */
    private fun flushOmidStart() {
        ignoreExceptions {
            val session = session
            if (omidMediaStartPending && session != null) {
                session.fallbackStartInfo { duration, volume ->
                    sendOmidStart(session, duration, volume)
                }
            }
        }
    }

    private val observableConfig: ObservableConfig? get() = config.observableConfig

    /**
     * Views registered by SDK-owned code; other views are reported as not visible obstructions.
     */
    private fun isKnownObstruction(view: View): Boolean =
        view === closeButton || view === host.loaderView || view in host.externalObstructions

    /**
     * Creates the VPAID session for [scriptUrl] and starts loading it.
     */
    private fun load(scriptUrl: String, mediaFile: VastMediaFile) {
        val session = VpaidSession(
            context,
            scriptUrl,
            linear.adParameters.orEmpty(),
            if (config.isFullscreenAd) "fullscreen" else "normal",
            if (config.isFullscreenAd) null else Point(config.adWidth, config.adHeight),
            mediaFile.bitrate?.takeIf { it > 0 } ?: DEFAULT_BITRATE_KBPS,
            linear.duration?.valueInMillis,
            omidConfig(),
            sessionListener()
        )
        this.session = session
        // The host is told the creative uses VPAID 2 before the session starts loading.
        listener.onCreativeApiFrameworkChanged(ApiFramework.VPAID2)
        // The creative renders in the session's WebView, so the native player is hidden.
        player.visibility = View.GONE
        session.load()
    }

    /**
     * Builds the session's OMID configuration, or `null` when there is no bridge or partner info.
     */
    private fun omidConfig(): VpaidOmidConfig? {
        return try {
            // A missing bridge, partner name or partner version each disable OMID for the session.
            // Any exception is logged and also yields null.
            val verificationBridge = vpaidOmid ?: return null
            val partnerName = verificationBridge.partnerName ?: return null
            val partnerVersion = verificationBridge.partnerVersion ?: return null
            VpaidOmidConfig(
                partnerName,
                partnerVersion,
                player.vpaidOmidVerificationScripts(),
                { html -> verificationBridge.injectServiceScript(html) }
            )
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
            null
        }
    }

    /**
     * Handles a tap on the close button by asking the session to close.
     */
    private fun onCloseTapped() {
        logDebug("Close button clicked", LOG_TAG)
        session?.userClose()
    }

    /**
     * Re-registers friendly obstructions: views reported by the inspector that the SDK does not own
     * as not visible, then the SDK's own views.
     */
    private fun onObstructionsChanged(obstructions: List<View>?) = ignoreExceptions {
        val omidBridge = vpaidOmid ?: return@ignoreExceptions
        // The whole set is replaced on every change. Inspector-reported SDK views are filtered out
        // here and re-added with their own purposes by `addFriendlyObstructions`.
        omidBridge.removeAllFriendlyObstructions()
        obstructions?.filterNot { isKnownObstruction(it) }
            ?.forEach {
                omidBridge.addFriendlyObstruction(it, OmidFriendlyObstructionPurpose.NOT_VISIBLE, null)
            }
        addFriendlyObstructions(omidBridge)
    }

    /**
     * Destroys the VPAID session.
     */
    private fun releaseSession() {
        ignoreExceptions { session?.destroy() }
        session = null
    }

    /**
     * Emits the deferred start with its OMID snapshot, then every media event that was held behind it.
     */
    private fun sendOmidStart(session: VpaidSession, duration: Float, volume: Float) {
        // Both the start-info callback and the fallback can reach this method, so the pending flag
        // makes only the first one send `start`. It also flushes the queued events exactly once.
        if (!omidMediaStartPending) return
        omidMediaStartPending = false
        session.fireOmid("start", duration, volume)
        omidMediaEventsAfterStart.forEach { (name, args) -> session.fireOmid(name, *args) }
        omidMediaEventsAfterStart.clear()
    }

    /**
     * Creates the listener that connects the session to tracking, the host and OMID.
     */
    private fun sessionListener() = object : VpaidSession.Listener {
        override fun onClickThru(url: String?, playerHandles: Boolean) = ignoreExceptions {
            val resolved = player.trackVpaidClickThrough(url, playerHandles)
            fireOmidMedia("click")
            // The player's resolved URL is preferred, falling back to the creative's URL or an
            // empty string.
            listener.onAdClicked(resolved ?: url.orEmpty())
        }

        override fun onCreativeMuteChanged(muted: Boolean) = ignoreExceptions {
            host.onCreativeMuteChanged(muted)
        }

        override fun onCreativePauseTimeout() = ignoreExceptions {
            showCloseButtonWithoutReward()
        }

        override fun onFailure(failure: VpaidFailure) = ignoreExceptions {
            logError(failure.message, LOG_TAG)
            listener.onRendererError(failure.message)
            // The error is tracked and OMID finished before the session is released and the host
            // is told about the loss.
            player.trackVpaidError(VastError.VPAID_GENERAL_ERROR)
            finishOmidSession()
            releaseSession()
            host.onRuntimeError(failure.lossReason)
        }

        override fun onImpression() = ignoreExceptions {
            player.trackVpaidImpression {
                session?.fireOmid("impression")
            }
            host.reportImpression()
        }

        override fun onLoaded() = ignoreExceptions {
            host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_LOADED)
            // Fullscreen ads start OMID from render() instead.
            if (!config.isFullscreenAd) {
                startOmidSession()
            }
            host.onPreloaded()
        }

        override fun onNavigation(url: String) = ignoreExceptions {
            UrlHandler.openBrowser(url, context)
        }

        override fun onPlaybackTime(playingMillis: Long) = ignoreExceptions {
            // Runs at most once. For example, with an offset of 5000, a time of 4999 returns and
            // 5000 reveals the button. With NO_SKIP_OFFSET (-1) the button is never revealed here.
            if (skipOffsetReached || skipOffsetMillis < 0 || playingMillis < skipOffsetMillis) {
                return@ignoreExceptions
            }
            skipOffsetReached = true
            showCloseButtonNow()
        }

        override fun onProgress(elapsedMillis: Long, durationMillis: Long) = ignoreExceptions {
            player.trackVpaidProgress(elapsedMillis, durationMillis)
        }

        override fun onStarted() = ignoreExceptions {
            host.hideLoader()
            // A zero skip offset makes the close button available right away; otherwise
            // onPlaybackTime reveals it once the offset is reached.
            if (skipOffsetMillis == 0L) {
                showCloseButtonNow()
            }
        }

        override fun onStopped(userClosed: Boolean) = ignoreExceptions {
            // A close after completion is tracked as `closeLinear`. An earlier user close is
            // reported as `skip` only if no skip was reported yet, so `skip` fires at most once
            // from here.
            if (userClosed && videoComplete) {
                player.trackVpaidEvent(VastTrackingEventType.closeLinear)
            } else if (userClosed && !skipReported) {
                onVideoEvent(VastTrackingEventType.skip)
            }
            host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_COMPLETED)
            finishOmidSession()
            // Only fullscreen ads close the host when the creative stops.
            if (config.isFullscreenAd) {
                host.onClosed()
            }
        }

        override fun onVideoComplete() = ignoreExceptions {
            videoComplete = true
            // Completion always makes skip availability known, whether or not the close button was
            // already active.
            host.dispatchSkipAvailability()
            showCloseButtonNow()
        }

        override fun onVideoEvent(eventType: VastTrackingEventType) = ignoreExceptions {
            player.trackVpaidEvent(eventType)
            fireOmidEvent(eventType)
            when (eventType) {
                VastTrackingEventType.start -> {
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_STARTED)
                    if (config.isFullscreenAd) {
                        player.trackVpaidEvent(VastTrackingEventType.playerExpand)
                        player.trackVpaidEvent(VastTrackingEventType.fullscreen)
                    }
                }

                VastTrackingEventType.firstQuartile -> {
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_FIRST_QUARTILE)
                }

                VastTrackingEventType.midpoint -> {
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_MIDPOINT)
                }

                VastTrackingEventType.thirdQuartile -> {
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_THIRD_QUARTILE)
                }

                VastTrackingEventType.skip -> {
                    // Setting this flag keeps `onStopped` from reporting the same skip a second
                    // time.
                    skipReported = true
                    host.onLifecycleEvent(VastAdRenderer.VastAdLifecycleEvent.VAST_VIDEO_SKIPPED)
                }

                else -> {}
            }
        }

        override fun onViewCreated(view: WebView) = ignoreExceptions {
            host.contentContainer?.addView(
                view,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            if (config.isFullscreenAd) {
                // The button is added after the WebView, so as the later child it is drawn above
                // the creative.
                addCloseButton()
            }
        }

        override fun onVolumeChanged(volume: Double) = ignoreExceptions {
            fireOmidMedia("volumeChange", volume.toFloat())
        }
    }

    /**
     * Shows the close button, or reports skip availability again when it is already active.
     */
    private fun showCloseButtonNow() {
        val button = closeButton ?: return
        // An already active button is not shown again; skip availability is re-dispatched instead.
        if (closeButtonActive) {
            host.dispatchSkipAvailability()
        } else {
            button.show()
        }
    }

    /**
     * Shows the close button without letting the reveal callback dispatch skip availability.
     */
    private fun showCloseButtonWithoutReward() {
        val button = closeButton ?: return
        // Unlike `showCloseButtonNow`, an already active button is left alone and nothing is
        // dispatched.
        if (closeButtonActive) {
            return
        }
        // The flag is reset in `finally`, so a throwing `show()` cannot leave later reveals unable
        // to dispatch skip availability.
        showingWithoutReward = true
        try {
            button.show()
        } finally {
            showingWithoutReward = false
        }
    }

    /**
     * Resolves the skip offset from the VAST linear and the forced and blocked skip settings, or
     * [NO_SKIP_OFFSET] when there is none.
     */
    private fun skipOffsetMillis(linear: VastLinear): Long {
        // A missing config or key falls back to -1, and the resolver receives it as the forced or
        // blocked value.
        val forceSkipSeconds =
            observableConfig?.getFloatValue(ObservableConfigKey.FORCE_SKIP_SECONDS, NO_SKIP_OFFSET.toFloat())
                ?: NO_SKIP_OFFSET.toFloat()
        val blockSkipSeconds =
            observableConfig?.getFloatValue(ObservableConfigKey.BLOCK_SKIP_SECONDS, NO_SKIP_OFFSET.toFloat())
                ?: NO_SKIP_OFFSET.toFloat()
        return AdSkipOffsetResolver.resolveAdSkipOffset(
            vastSkipOffsetSec(linear),
            forceSkipSeconds,
            blockSkipSeconds
        )
            .takeIf { it >= 0 }
            ?.let { seconds -> (seconds * 1_000).toLong() }
            ?: NO_SKIP_OFFSET
    }

    /**
     * Starts OMID for the rendered WebView when this playback has a bridge.
     *
     * The SDK's own views are registered before the ad session starts; afterwards a
     * [ViewTreeInspector] reports other obstructions while the session is active.
     */
    private fun startOmidSession() = ignoreExceptions {
        // `omidStarted` is set only once a bridge and the session view exist. A call made before
        // the view is created returns early and can be retried; later calls from `onLoaded` or
        // `render()` are no-ops.
        if (omidStarted) return@ignoreExceptions
        val omidBridge = vpaidOmid ?: return@ignoreExceptions
        val adView = session?.getView() ?: return@ignoreExceptions
        omidStarted = true
        omidBridge.initAdSession(context, adView)
        // SDK views are registered before `startAdSession()`, so they are friendly obstructions
        // from the first measurement.
        addFriendlyObstructions(omidBridge)
        omidBridge.startAdSession()
        // After the session starts, AdEvent calls are allowed.
        val skippable = skipOffsetMillis >= 0
        session?.fireOmid(
            "loaded",
            skippable,
            skipOffsetMillis.takeIf { skippable }?.div(1_000f) ?: 0f,
            true
        )
        viewTreeInspector = ViewTreeInspector(
            adView,
            object : ViewTreeInspector.ObstructionsChangeListener {
                override fun onChanged(obstructions: List<View>) {
                    onObstructionsChanged(obstructions)
                }
            }
        ).also { it.startObstructionsChecking() }
    }

    /**
     * Idempotently stops the inspector before its watched view can be released.
     */
    private fun stopViewTreeInspector() = ignoreExceptions {
        viewTreeInspector?.stopObstructionsChecking()
        viewTreeInspector = null
    }

    /**
     * Converts an absolute or percentage VAST skip offset to seconds. Non-positive values mean no
     * skip offset.
     */
    private fun vastSkipOffsetSec(linear: VastLinear): Float? {
        val skipOffset = linear.skipOffset ?: return null
        // A missing duration is passed as 0.
        val durationMillis = linear.duration?.valueInMillis ?: 0L
        val skipOffsetSec = skipOffset.getValueInMillisForDuration(durationMillis) / 1_000f
        // Zero or negative offsets become null, so the resolver sees no VAST offset.
        return skipOffsetSec.takeIf { it > 0 }
    }

    /**
     * Finishes OMID, releases the session and destroys the close button.
     */
    fun destroy() {
        finishOmidSession()
        releaseSession()
        ignoreExceptions { closeButton?.destroy() }
        closeButton = null
    }

    /**
     * Pauses obstruction checking and the session.
     */
    fun onAppPause() = ignoreExceptions {
        // Pause stops the inspector first, and resume restarts it last, so checking only runs
        // while the session is active.
        viewTreeInspector?.stopObstructionsChecking()
        session?.onAppPause()
    }

    fun onAppResume() = ignoreExceptions {
        session?.onAppResume()
        viewTreeInspector?.startObstructionsChecking()
    }

    /**
     * Returns `true` when the host may close right away; otherwise asks the running session to stop
     * and returns `false`.
     */
    fun onCloseRequested(): Boolean {
        // With no session, or a finished one, the host may close at once. Otherwise the session is
        // told to stop and the host must wait.
        val session = session?.takeIf { !it.isFinished } ?: return true
        session.stopNow()
        return false
    }

    /**
     * Resolves the skip offset, starts OMID and then starts the session.
     */
    fun render() = ignoreExceptions {
        // Only fullscreen ads resolve a skip offset. The close button is only created for
        // fullscreen ads, so other ads keep NO_SKIP_OFFSET.
        skipOffsetMillis = if (config.isFullscreenAd) skipOffsetMillis(linear) else NO_SKIP_OFFSET
        // Apply the host's mute state before the session starts.
        session?.setMuted(host.resolveMuted())
        startOmidSession()
        session?.start()
    }

    /**
     * Forwards the mute state to the session.
     */
    fun setMuted(muted: Boolean) = ignoreExceptions {
        session?.setMuted(muted)
    }

    companion object {
        private const val LOG_TAG = "VPAID"
        private const val NO_SKIP_OFFSET = -1L

        /**
         * Bitrate passed to the session when the media file carries no positive bitrate.
         */
        private const val DEFAULT_BITRATE_KBPS = 1000

        /**
         * Creates and loads a playback for [mediaFile]'s script URL, upgraded to https. Reports an
         * error and returns `null` when there is no loadable script URL.
         */
        fun start(
            context: Context,
            config: AdRendererConfig,
            listener: AdRendererListener,
            host: Host,
            player: VideoPlayer,
            mediaFile: VastMediaFile,
            linear: VastLinear
        ): VpaidPlayback? {
            val scriptUrl = mediaFile.url
                ?.let { toHttps(it) }
                ?.takeIf { isLoadableScriptUrl(it) }
            if (scriptUrl == null) {
                player.trackVpaidError(VastError.MEDIAFILES_UNSUPPORTED)
                host.onRuntimeError(RtbLossReason.MEDIA_FILE_NOT_FOUND)
                return null
            }
            logDebug("VPAID-only linear, handing off to VPAID: $scriptUrl", LOG_TAG)
            val playback = VpaidPlayback(
                context = context,
                config = config,
                listener = listener,
                host = host,
                player = player,
                linear = linear,
                vpaidOmid = host.takeVpaidOmidBridge()
            ).also { it.load(scriptUrl, mediaFile) }
            return playback
        }

        /**
         * Returns whether [url] is a script the SDK will attempt to fetch: https only, with a
         * non-empty host.
         */
        private fun isLoadableScriptUrl(url: String): Boolean {
            val uri = Uri.parse(url)
            return uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrEmpty()
        }

        /**
         * Upgrades a plain `http` URL to `https`. Only a case-insensitive `http://` prefix is rewritten.
         */
        private fun toHttps(url: String): String =
            if (url.startsWith("http://", ignoreCase = true)) "https://" + url.substring(7) else url
    }
}

/**
 * Runs [block], logging and swallowing anything it throws.
 */
private inline fun ignoreExceptions(block: () -> Unit) {
    val strategy = ExceptionHandlingStrategy.LogAndIgnore
    try {
        // Every Throwable, including Errors, is logged and swallowed, so no callback or public
        // method throws to its caller.
        block()
    } catch (e: Throwable) {
        when (strategy) {
            ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
            ExceptionHandlingStrategy.Ignore -> Unit
        }
    }
}
