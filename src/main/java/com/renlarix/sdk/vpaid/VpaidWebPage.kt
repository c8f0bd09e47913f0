package com.renlarix.sdk.vpaid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.assetsmanager.RenlaRixAssetManager
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.omid.OmidWebViewReleaser
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager
import com.safedk.android.internal.partials.MobileFuseNetworkBridge
import com.safedk.android.utils.Logger

import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * [VpaidChannel] backed by a [WebView] that hosts the VPAID shim and the creative's script.
 * Commands go to the page through `window.mfvpaid`; events come back as requests to
 * [BRIDGE_URL], which are answered locally and put back in order by [VpaidEventSequencer].
 */
internal class VpaidWebPage(
    private val context: Context,
    private val scriptUrl: String,
    private val omid: VpaidOmidConfig?,
    private val events: VpaidChannel.Events,
    private val runInBackground: (() -> Unit) -> Unit = { task -> Thread { task() }.start() },
) : VpaidChannel {

    private var webView: WebView? = null
    private var finished = false
    private var released = false
    private var pageLoaded = false
    // Timeouts of reads still waiting for the page; cancelled on finish and release.
    private val pendingReads = mutableSetOf<Runnable>()

    // Time of the user's last tap, measured on [SystemClock]; gates link clicks.
    private var lastTapMillis = 0L
    // Fixed-window message rate limiter state.
    private var messageWindowStart = 0L
    private var messagesInWindow = 0

    // Reorders the JS -> Kotlin event stream; see [VpaidEventSequencer].
    private val sequencer = VpaidEventSequencer<Pair<String, JSONObject>> { (event, payload) ->
        // Events still queued once finished are not delivered.
        if (!finished) events.onMessage(event, payload)
    }
    // Pending gap-timeout, and the [expectedSeq] it waits for; re-armed when the gap advances.
    private var gapTimeout: Runnable? = null
    private var gapTimeoutSeq = 0

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    @RequiresApi
    private fun createWebView() : VpaidWebView {
        return VpaidWebView(context).apply {
            settings.apply {
                javaScriptEnabled = true
                allowContentAccess = false
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                javaScriptCanOpenWindowsAutomatically = false
                setSupportMultipleWindows(false)
                // Lets the creative start playback on its own; finish turns this back on.
                mediaPlaybackRequiresUserGesture = false
                // The page is served over https; refuse non-https resources on it.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            setBackgroundColor(Color.BLACK)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            setLayerType(View.LAYER_TYPE_HARDWARE,null)

            // Drop touches once finished.
            setOnTouchListener { _, event ->
                if (finished) true
                else {
                    // Only the lift of a finger counts as a tap. Returning false lets the WebView
                    // still handle the touch.
                    if (event.action == MotionEvent.ACTION_UP) {
                        lastTapMillis = SystemClock.uptimeMillis()
                    }
                    false
                }
            }
            // Tell the creative its new size, in CSS pixels, whenever the view is resized.
            addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    val density = resources.displayMetrics.density
                    // Sizes are converted from device to CSS pixels, e.g. 960 px wide at density
                    // 3.0 gives 320.
                    command("resizeAd", (right - left) / density, (bottom - top) / density, "normal")
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    pageLoaded = true
                }

                /**
                 * A crashed renderer takes this WebView with it: tear it down and report the
                 * loss, but only if it is still the live WebView.
                 */
                override fun onRenderProcessGone(
                    view: WebView?,
                    detail: RenderProcessGoneDetail?,
                ): Boolean {
                    if (view != null) {
                        runCatchingIgnoreErrors {
                            // An earlier WebView that was already released may still report its
                            // renderer; only the live one is torn down.
                            if (view === webView) {
                                // Media is not paused because the renderer that would run the
                                // script is already gone.
                                releaseWebView(pauseMedia = false)
                                events.onGone()
                            }
                        }
                    }
                    // Returning true tells the WebView the loss was handled; returning false would
                    // end the app process.
                    return true
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                    CreativeInfoManager.onResourceLoaded("com.renlarix", view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    BrandSafetyUtils.onWebViewPageStarted("com.renlarix", view, url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?,
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    BrandSafetyUtils.onWebViewReceivedError("com.renlarix", view, errorCode, description, failingUrl)
                }

                /** Requests to the page's own origin are answered locally; see [interceptRequest]. */
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): WebResourceResponse? {
                    Logger.d("RenlaRix|SafeDK: Execution> Lcom/renlarix/sdk/vpaid/VpaidWebPage\$createWebView\$\$inlined\$apply\$lambda\$3;->shouldInterceptRequest(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Landroid/webkit/WebResourceResponse;")
                    return CreativeInfoManager.onWebViewResponseWithHeaders(
                        "com.renlarix",
                        view,
                        request,
                        interceptRequest(request?.url),
                    )
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    Logger.d("RenlaRix|SafeDK: Execution> Lcom/renlarix/sdk/vpaid/VpaidWebPage\$createWebView\$\$inlined\$apply\$lambda\$3;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z")
                    val handled = handleNavigation(
                        request?.url?.toString(),
                        request == null || request.isForMainFrame,
                    )
                    BrandSafetyUtils.onShouldOverrideUrlLoading("com.renlarix", view, request, handled)
                    return handled
                }

            }
            webChromeClient = object : WebChromeClient() {
                // Console mirrored to the debug log.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    consoleMessage?.let { message ->
                        logDebug(this, "[${message.messageLevel()}] ${message.message()} (${message.sourceId()}:${message.lineNumber()})", LOG_TAG)
                    }
                    return false
                }
            }
        }
    }

    private fun acceptEvent(seq: Int, event: String, json: JSONObject) {
        // A missing or non-object payload is delivered as an empty JSONObject.
        sequencer.acceptEvent(seq, event to (json.optJSONObject("payload") ?: JSONObject()))
        updateGapTimeout()
    }

    private fun acceptRate(): Boolean {
        val now = SystemClock.uptimeMillis()
        // Reset the count when the window goes over.
        if (now - messageWindowStart >= TAP_WINDOW_MS) {
            messageWindowStart = now
            messagesInWindow = 0
        }
        // The count also grows for rejected messages. With a window started at 0 ms, the 201st
        // message before 1000 ms goes to the over-rate path, and so does every later one until the
        // window resets.
        messagesInWindow++
        return messagesInWindow <= MAX_MESSAGES_PER_SECOND
    }

    private fun cancelGapTimeout() {
        gapTimeout?.let(globalHandler::removeCallbacks)
        gapTimeout = null
    }

    private fun dropEvent(seq: Int) {
        sequencer.dropEvent(seq)
        updateGapTimeout()
    }

    /**
     * The whole HTML document handed to the page: the template filled with the shim, the
     * script URL and, with OMID, the session client and its config.
     */
    internal fun hostPage(): String {
        val shim = RenlaRixAssetManager.getSpecificAssetContentSync(SHIM_FILE, context)
        // A missing shim throws, which load catches in runCatching and reports through show as a
        // failed load.
        check(!shim.isNullOrBlank()) { "$SHIM_FILE is missing" }
        val sessionClient = omid?.let { "<script>${readAsset(SESSION_CLIENT_ASSET)}</script>" } ?: ""
        // Values land inside a <script> block; escaping "</" keeps them from closing it.
        val fields = mapOf(
            "VPAID_SESSION_CLIENT" to sessionClient,
            "VPAID_SHIM" to shim,
            "VPAID_SCRIPT_URL" to JSONObject.quote(scriptUrl).replace("</", "<\\/"),
            "VPAID_OMID_CONFIG" to (omid?.let { omidConfig(it).toString().replace("</", "<\\/") } ?: "null"),
        )
        val template = readAsset(TEMPLATE_ASSET)
        val html =
            PLACEHOLDER.replace(template) { match -> fields[match.groupValues[1]].orEmpty() }
        val injector = omid?.injectServiceScript
        // If the injector returns null, the unmodified page is used.
        if (injector != null) injector(html)?.let { return it }
        return html
    }

    /**
     * Answers every request to [BASE_URL] locally with an empty body; requests to
     * [BRIDGE_URL] are passed on to [onBridgeRequest]. Anything else loads normally.
     */
    private fun interceptRequest(uri: Uri?): WebResourceResponse? {
        if (uri == null) return null
        try {
            val url = uri.toString()
            // Other origins return null and load normally.
            if (!url.startsWith(BASE_URL)) return null
            if (url.startsWith(BRIDGE_URL)) onBridgeRequest(uri)
            return WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
        } catch (t: Throwable) {
            // Runs on a WebView thread; a throw here must not reach the WebView.
            StabilityHelper.logException(this, t)
            return null
        }
    }

    /** Evaluates [script] in the page and hands its result to [callback]. */
    private fun js(script: String, callback: ((String?) -> Unit)? = null) {
        runCatchingIgnoreErrors {
            webView?.evaluateJavascript(script) { value ->
                runCatchingIgnoreErrors { callback?.invoke(value) }
            }
        }
    }

    private fun omidConfig(omid: VpaidOmidConfig): JSONObject {
        val verifications = JSONArray(omid.verifications.map { script ->
            JSONObject()
                .put("url", script.url)
                .put("vendor", script.vendorKey)
                .put("params", script.parameters)
        })
        return JSONObject()
            .put("partner", omid.partnerName)
            .put("version", omid.partnerVersion)
            .put("verifications", verifications)
    }

    private fun onBridgeMessage(raw: String) {
        if (finished) return
        // Messages over the rate still release their sequence number, so the sequencer is not left
        // waiting on them.
        if (!acceptRate()) return onMessageOverRate(raw)
        val json = try {
            JSONObject(raw)
        } catch (_: JSONException) {
            // If the seq cannot be read either, nothing is released here and the gap timer skips
            // it later.
            readSeq(raw)?.let(::dropEvent)
            return
        }
        // A message without a seq is passed on as -1.
        val seq = json.optInt("seq", -1)
        val event = json.optString("event")
        // Unknown events are dropped.
        if (event !in KNOWN_EVENTS) return dropEvent(seq)
        acceptEvent(seq, event, json)
    }

    /**
     * Hands the `d` payload of a bridge request to the main thread. Payloads over
     * [MAX_MESSAGE_LENGTH] are not parsed; only their sequence number is released.
     */
    private fun onBridgeRequest(uri: Uri) {
        // A bridge request without a `d` parameter is ignored.
        val raw = uri.getQueryParameter("d") ?: return
        // 16 * 1024 = 16384 chars. Only the first 80 chars are scanned for the seq; the rest is
        // never parsed.
        if (raw.length > MAX_MESSAGE_LENGTH) {
            readSeq(raw)?.let { seq ->
                globalHandler.post { runCatchingIgnoreErrors { onOversizedMessage(seq) } }
            }
            return
        }
        globalHandler.post { runCatchingIgnoreErrors { onBridgeMessage(raw) } }
    }

    private fun onGapTimeout() {
        // Cleared before skipping so that updateGapTimeout arms a fresh timer for the next gap
        // instead of seeing this one as still pending.
        gapTimeout = null
        sequencer.skipMissingEvent()
        updateGapTimeout()
    }

    /**
     * Over the rate limit only lifecycle events of at most [MAX_OVER_RATE_LENGTH] chars are
     * still parsed; everything else just releases its sequence number.
     */
    private fun onMessageOverRate(raw: String) {
        val seq = readSeq(raw) ?: return
        val event = readEvent(raw)
        // Over the rate, a lifecycle event longer than 2048 chars is dropped like any other.
        if (event == null || event !in LIFECYCLE_EVENTS || raw.length > MAX_OVER_RATE_LENGTH) return dropEvent(seq)
        acceptEvent(seq, event, try {
            JSONObject(raw)
        } catch (_: JSONException) {
            // A lifecycle message that fails to parse still releases its seq.
            return dropEvent(seq)
        })
    }

    /** Releases the sequence number of a message too large to parse. */
    private fun onOversizedMessage(seq: Int) {
        if (finished) return
        dropEvent(seq)
    }

    private fun readAsset(name: String): String {
        assetCache[name]?.let { return it }
        val text = context.assets.open(name).bufferedReader().use { it.readText() }
        // Two threads reading the same asset at once may both read it. The first stored text wins
        // and both callers return that one.
        return assetCache.putIfAbsent(name, text) ?: text
    }

    private fun readEvent(raw: String): String? =
        EVENT_FIELD.find(raw.take(HEADER_LENGTH))?.groupValues?.get(1)

    /** Regex over the header only, never a parse. */
    private fun readSeq(raw: String): Int? =
        SEQ_FIELD.find(raw.take(HEADER_LENGTH))?.groupValues?.get(1)?.toIntOrNull()

    /** Detaches and disposes of the WebView; with [pauseMedia] its media is stopped first. */
    private fun releaseWebView(pauseMedia: Boolean = true) {
        val webView = webView ?: return
        // Cleared before teardown so the `=== webView` checks in onRenderProcessGone and
        // onVisibilityChanged ignore the dying view, and a second release returns at once.
        this.webView = null
        if (pauseMedia) {
            runCatchingIgnoreErrors {
                // The stop script is queued before onPause.
                webView.evaluateJavascript(STOP_MEDIA_JS, null)
                webView.onPause()
            }
        }
        runCatchingIgnoreErrors {
            (webView.parent as? ViewGroup)?.removeView(webView)
            // With OMID the release goes through OmidWebViewReleaser instead of destroying now.
            when{
                omid != null -> OmidWebViewReleaser.scheduleWebViewRelease(webView)
                else -> {
                    webView.stopLoading()
                    webView.webChromeClient = null
                    webView.destroy()
                }
            }
        }
    }

    /** Arm a timer for the *current* gap's own [expectedSeq]; if it blows without that seq
     * arriving, the gap is stuck and [onGapTimeout] skips it. */
    private fun scheduleGapTimeout() {
        // Records which gap this timer belongs to; updateGapTimeout compares against it to tell a
        // stuck gap from a new one.
        gapTimeoutSeq = sequencer.expectedSeq
        val onGapTimeout = Runnable{ runCatchingIgnoreErrors { onGapTimeout() } }
        globalHandler.postDelayed(onGapTimeout, SEQUENCE_GAP_TIMEOUT_MS)
        gapTimeout = onGapTimeout
    }

    @RequiresApi
    internal fun show(page: Result<String>) {
        if (released) return
        try {
            val html = page.getOrThrow()
            val view = createWebView()
            webView = view
            // The https base URL gives the page the BASE_URL origin, so its relative requests go
            // through interceptRequest.
            MobileFuseNetworkBridge.webviewLoadDataWithBaseURL(view, "$BASE_URL/vpaid/", html, "text/html", "UTF-8", null)
            events.onViewCreated(view)
        } catch (throwable: Throwable) {
            StabilityHelper.logException(this, throwable)
            // webView may still be null here if createWebView threw; releaseWebView then returns
            // at once.
            releaseWebView(pauseMedia = false)
            // Only the exception's class name is reported, e.g. "IllegalStateException" when the
            // shim is missing.
            events.onLoadFailed(throwable.javaClass.simpleName)
        }
    }

    private fun stopListening() {
        // Set first so that bridge messages already posted to globalHandler return early and the
        // sequencer stops delivering queued events.
        finished = true
        pendingReads.forEach(globalHandler::removeCallbacks)
        pendingReads.clear()
        cancelGapTimeout()
    }

    /** Arm or revoke the gap timer: at most one pending, and only while an out-of-order message
     * is parked behind a gap. */
    private fun updateGapTimeout() {
        if (finished || !sequencer.hasPendingEvents()) return cancelGapTimeout()
        // The timer is left alone while the same gap is open and re-armed only when expectedSeq
        // moves. If a gap at seq 5 closes while seq 8 is still parked behind a gap at 7, the old
        // timer is replaced so 7 gets its own full 250 ms.
        if (gapTimeout != null && gapTimeoutSeq == sequencer.expectedSeq) return
        cancelGapTimeout()
        scheduleGapTimeout()
    }

    @RequiresApi
    override fun load(){
        // hostPage reads assets, so it runs off the calling thread; show is posted back to
        // globalHandler.
        runInBackground {
            val page = runCatching { hostPage() }
            globalHandler.post { show(page) }
        }
    }

    override fun command(name: String, vararg args: Any?) {
        // `window.mfvpaid&&` turns the call into a no-op until the shim has defined it. The name
        // is JSON-quoted, and the arguments are passed as a JSON array.
        js("window.mfvpaid&&mfvpaid.command(${JSONObject.quote(name)},${JSONArray(args.toList())})")
    }

    override fun read(property: String, callback: (Double?) -> Unit) {
        var done = false
        lateinit var timeout: Runnable
        // Either the JS callback or the timer may land first; the `done` flag makes the second one
        // a no-op, and the timer is unregistered so finish and release do not cancel it again.
        val reply: (Double?) -> Unit = reply@{ value ->
            // Called from the JS callback or the pending read's timer; whichever
            // lands first wins.
            if (done) return@reply
            done = true
            globalHandler.removeCallbacks(timeout)
            pendingReads.remove(timeout)
            runCatchingIgnoreErrors { callback(value) }
        }
        timeout = Runnable { reply(null) }
        pendingReads.add(timeout)
        globalHandler.postDelayed(timeout, READ_TIMEOUT_MS)
        js("window.mfvpaid?mfvpaid.read(${JSONObject.quote(property)}):null") { result ->
            // The page answers NOT_IMPLEMENTED for properties it cannot read.
            reply(result?.toDoubleOrNull()?.takeIf { it != NOT_IMPLEMENTED })
        }
    }

    override fun finish() {
        if (finished) return
        // Stop listening before reaching into the page.
        stopListening()
        webView?.let { webView ->
            js(STOP_MEDIA_JS)
            // Keep the page from starting media again without a gesture.
            runCatchingIgnoreErrors { webView.settings.mediaPlaybackRequiresUserGesture = true }
        }
    }

    override fun release() {
        released = true
        // Runs even if finish already ran; stopListening can safely repeat.
        stopListening()
        releaseWebView(pauseMedia = false)
    }

    override fun callJs(script: String) =
        js(script)

    override val view: WebView?
        get() = this.webView

    /** True if the user lifted a finger on the view within the last [TAP_WINDOW_MS]. */
    override fun wasTappedRecently(): Boolean =
        SystemClock.uptimeMillis() - lastTapMillis <= TAP_WINDOW_MS

    /**
     * Decides whether the WebView must not load [url] itself. Once the page is loaded,
     * subframes may only load https URLs. Main-frame navigation never loads in the page; it
     * is handed to [VpaidChannel.Events.onNavigation] only for http URLs right after a tap.
     */
    private fun handleNavigation(url: String?, isMainFrame: Boolean): Boolean {
        try {
            // Subframes load freely until the host page finishes. After that only https URLs are
            // allowed, and a null URL is blocked.
            if (!isMainFrame) return pageLoaded && (url == null || !url.startsWith("https://", ignoreCase = true))
            if (!finished && pageLoaded && url != null && url.isHttpUrl && wasTappedRecently()) {
                events.onNavigation(url)
            } else {
                logDebug(this, "Navigation without a tap blocked: $url", LOG_TAG)
            }
        } catch (t: Throwable) {
            StabilityHelper.logException(this, t)
        }
        // Main-frame navigation always returns true, even after an exception, so the WebView never
        // leaves the host page.
        return true
    }

    /** WebView that reports its visibility changes while it is the page's live view. */
    inner class VpaidWebView(context: Context) : WebView(context) {

        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            super.onVisibilityChanged(changedView, visibility)
            runCatchingIgnoreErrors{
                // Only the live view reports; a released view stays silent.
                if (this@VpaidWebPage.webView == this) {
                    events.onVisibilityChanged(this, changedView)
                }
            }
        }

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean{
            DetectTouchUtils.viewOnTouch("com.renlarix", this, ev)
            return super.dispatchTouchEvent(ev)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            if(false){
                setMeasuredDimension(0, 0)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }

        }
    }

    companion object {
        private const val LOG_TAG = "VPAID"

        // Origin the page is loaded under; requests to it are answered locally.
        private const val BASE_URL = "https://sdk-webview.renlarix.com"
        // Requests to this prefix carry the page's bridge messages.
        private const val BRIDGE_URL = "$BASE_URL/vpaid/event"

        // HTML template the page is built from.
        private const val TEMPLATE_ASSET = "renlarix/vpaid_template.html"
        /**
         * Matches placeholders such as {VPAID_SCRIPT_URL}; the captured name is looked up in
         * hostPage's fields.
         */
        private val PLACEHOLDER = Regex("""\{(VPAID_[A-Z_]+)\}""")
        // OMID session client script, included when OMID is configured.
        private const val SESSION_CLIENT_ASSET = "renlarix/omid-session-client-v1.js"
        // VPAID shim script, served by the asset manager.
        private const val SHIM_FILE = "vpaid.js"

        /** Bridge messages accepted per second before the over-rate path applies. */
        const val MAX_MESSAGES_PER_SECOND = 200

        /** A second on the [SystemClock]; the tap gate and the rate-limit window. */
        const val TAP_WINDOW_MS = 1_000L

        /** How long a gap in the event sequence may stay open before it is skipped. */
        const val SEQUENCE_GAP_TIMEOUT_MS = 250L

        /** How long [read] waits for the page's answer. */
        const val READ_TIMEOUT_MS = 2_000L

        /** Value the page reads back for a property it does not implement. */
        private const val NOT_IMPLEMENTED = -2.0

        /** Only this many leading chars are searched for the seq and event fields. */
        private const val HEADER_LENGTH = 80
        /**
         * Matches only digits, so a negative seq is not found. The field must lie within the first
         * 80 chars, as in `{"seq":12,"event":"AdStarted",...}`.
         */
        private val SEQ_FIELD = Regex(""""seq":(\d+)""")
        private val EVENT_FIELD = Regex(""""event":"(\w+)"""")

        /** Bridge payloads longer than this are not parsed. */
        const val MAX_MESSAGE_LENGTH = 16 * 1024
        /** Longest lifecycle message still parsed while over [MAX_MESSAGES_PER_SECOND]. */
        private const val MAX_OVER_RATE_LENGTH = MAX_MESSAGE_LENGTH / 8

        /** Pauses all media in the page and its frames and makes further playback fail. */
        private val STOP_MEDIA_JS = """
            (function stopMedia(win) {
                try {
                    var stop = function (media) {
                        try { media.autoplay = false; media.pause(); } catch (e) {}
                    };
                    win.document.querySelectorAll('video,audio').forEach(stop);
                    win.document.addEventListener('play', function (e) { stop(e.target); }, true);
                    win.HTMLMediaElement.prototype.play = function () {
                        return Promise.reject(new win.DOMException('finished', 'NotAllowedError'));
                    };
                    for (var i = 0; i < win.frames.length; i++) {
                        stopMedia(win.frames[i]);
                    }
                } catch (e) {}
            })(window);
        """.trimIndent()

        /** Asset contents by name, read once per process. */
        @VisibleForTesting
        internal val assetCache = ConcurrentHashMap<String, String>()

        /** Events still accepted while over [MAX_MESSAGES_PER_SECOND]. */
        private val LIFECYCLE_EVENTS = setOf(
            "Ready",
            "LoadFailed",
            "Handshake",
            "HandshakeFailed",
            "AdLoaded",
            "AdStarted",
            "AdStopped",
            "AdSkipped",
            "AdImpression",
            "AdVideoStart",
            "AdVideoFirstQuartile",
            "AdVideoMidpoint",
            "AdVideoThirdQuartile",
            "AdVideoComplete",
            "AdPaused",
            "AdPlaying",
            "AdUserClose",
            "AdError",
        )

        /**
         * Every event the page may send; anything else is dropped.
         * [LIFECYCLE_EVENTS] is a subset.
         */
        private val KNOWN_EVENTS = LIFECYCLE_EVENTS + setOf(
            "AdSkippableStateChange",
            "AdSizeChange",
            "AdLinearChange",
            "AdDurationChange",
            "AdExpandedChange",
            "AdRemainingTimeChange",
            "AdVolumeChange",
            "AdClickThru",
            "AdInteraction",
            "AdUserAcceptInvitation",
            "AdUserMinimize",
            "AdLog",
        )
    }
}

/** Runs [block], logging and swallowing anything it throws. */
private inline fun runCatchingIgnoreErrors(block: () -> Unit) {
    // The strategy is fixed, so every caught throwable is logged and then ignored.
    val strategy = ExceptionHandlingStrategy.LogAndIgnore
    try {
        block()
    } catch (t: Throwable) {
        when (strategy) {
            ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", t)
            ExceptionHandlingStrategy.Ignore -> Unit
        }
    }
}
