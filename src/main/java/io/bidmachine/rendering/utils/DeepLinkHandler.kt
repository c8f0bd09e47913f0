/*
 * Opens URIs by offering each one to an ordered chain of processors and falls back to direct
 * handling when none accepts it. The two configured processors are built in init around one shared
 * action object. The first of them also shares the launcher whose executor runs web links off the
 * calling thread. Results reach the caller through CallbackDispatcher or through the processors
 * themselves. resolveRedirects works apart from this: it wraps an address in HttpRequest2, adds a
 * User-Agent header when the SDK context is available, and schedules the request on the shared
 * request dispatcher.
 */
package io.bidmachine.rendering.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import io.bidmachine.UserAgentManager
import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingAction
import io.bidmachine.displays.mapper.ResponseMapper
import io.bidmachine.media3.extractor.mp4.j_2
import io.bidmachine.rendering.RenderingSdk
import io.bidmachine.rendering.internal.controller.RequestTask
import io.bidmachine.rendering.internal.deeplinkprocessor.DeepLinkHandler2
import io.bidmachine.rendering.internal.deeplinkprocessor.DeepLinkProcessor
import io.bidmachine.util.CallbackDispatcher
import io.bidmachine.util.DeepLinkCallback
import io.bidmachine.util.LaunchResult
import io.bidmachine.util.OpenUrlCallback
import io.bidmachine.util.PlayerError
import io.bidmachine.util.PrefsStore
import io.bidmachine.util.UrlUtils
import io.bidmachine.util.taskmanager.AbstractTaskExecutor
import io.bidmachine.util.taskmanager.TaskExecutor
import java.util.concurrent.ExecutorService

object DeepLinkHandler {
    /**
     * Shared by intentProcessor and by the http/https fallback in launch, which casts its d_3 to
     * ExecutorService.
     */
    private val launcher = j_2(11)
    private val intentProcessor: io.bidmachine.rendering.internal.deeplinkprocessor.DeepLinkHandler
    private val webProcessor: DeepLinkProcessor

    init {
        // Both processors share one action instance.
        val action = AdaptiveRenderingAction(8)
        intentProcessor = io.bidmachine.rendering.internal.deeplinkprocessor.DeepLinkHandler(
            action, launcher,
        )
        webProcessor = DeepLinkProcessor(
            action, ResponseMapper(17)
        )
    }

    /**
     * Order decides routing: launch stops at the first processor whose canHandle accepts the URI,
     * so the argument-less processor at the end only sees URIs the other two decline. This
     * property is initialised after the init block, so both processors are already set when the
     * list is built.
     */
    private val processors: List<DeepLinkHandler2> = listOf(
        intentProcessor,
        webProcessor,
        io.bidmachine.rendering.internal.deeplinkprocessor.DeepLinkHandler(),
    )

    internal fun launch(context: Context, uri: Uri, callback: DeepLinkCallback?) {
        for (processor in processors) {
            if (processor.canHandle(uri)) {
                processor.handle(context, uri, callback)
                return
            }
        }
        // No processor matched: web links are opened in the background, other schemes directly.
        if (uri.scheme != "http" && uri.scheme != "https") {
            // A URI without a scheme, such as a bare relative path, is logged and answered with
            // INVALID_URI.
            if (uri.scheme != null) {
                CallbackDispatcher.deliver(PrefsStore.openUri(context, uri.toString()), callback)
                return
            }
            com.facebook.appevents.j_2.a("IntentLauncher", "launch - Invalid uri: %s", true, uri)
            CallbackDispatcher.deliver(LaunchResult.INVALID_URI, callback)
            return
        }
        // The background task gets only the application context, so the executor does not hold on
        // to the passed context.
        val applicationContext = context.applicationContext
        (launcher.d_3 as ExecutorService)
            .execute(com.mbridge.msdk.config.component.wei.b_2(launcher, applicationContext, uri, callback, 8))
    }

    fun launchUrl(context: Context, url: String, callback: OpenUrlCallback?) {
        launch(context, PrefsStore.parseUri(url), callback)
    }

    @JvmStatic
    fun resolveRedirects(address: String?) {
        val redirectedAddress = UrlUtils.prepareUrl(address)
        // Nothing is requested when prepareUrl yields null or an empty string.
        if (redirectedAddress.isNullOrEmpty()) {
            return
        }
        val requestHeaders: HashMap<String?, String?> = HashMap()
        val attributes: HashMap<String?, String?> = HashMap()
        val contextHolder = RenderingSdk.contextHolder
        val userAgent = if (contextHolder != null) {
            UserAgentManager.getUserAgent(contextHolder.context)
        } else {
            null
        }
        if (!TextUtils.isEmpty(userAgent)) {
            requestHeaders["User-Agent"] = userAgent
        }
        val task = HttpRequest2(redirectedAddress, requestHeaders, attributes, null, null)
        val dispatcher: TaskExecutor = HttpRequest2.dispatcher
        // Cancel any task still attached to the request before scheduling a new one.
        val currentTaskRunner = task.taskRunner
        val currentController = task.controller
        if (currentTaskRunner != null && currentController != null) {
            (currentTaskRunner as AbstractTaskExecutor).cancel(currentController)
        }
        task.controller = null
        task.taskRunner = dispatcher
        val newController = RequestTask(task)
        task.controller = newController
        // reportError posts only through a continuation, and this request is built without one.
        try {
            dispatcher.execute(newController)
        } catch (error: Throwable) {
            task.reportError(PlayerError(error))
        }
    }
}
