/*
 * Translates events from ad views and MRAID views into calls on one shared callback, so the caller
 * receives load, show, click, expiry, viewability and broken-creative notifications through a
 * single object. Most handlers cast the callback to AdCallbackBridge and, for process events, its
 * processCallback to AdProcessCallback. Load-success handlers cast the callback to n1_2 instead.
 * The callback must therefore implement every type that a triggered handler expects, or that cast
 * throws ClassCastException. Several overrides have empty bodies, so those events are not
 * forwarded.
 */
package io.bidmachine.ads.networks.adaptiverendering

import callbacks.AdCallbackBridge
import errors.IabErrorConverter
import io.bidmachine.AdProcessCallback
import io.bidmachine.c2_2
import io.bidmachine.iab.mraid.a0_2
import io.bidmachine.iab.mraid.z
import io.bidmachine.iab.utils.IabClickCallback
import io.bidmachine.n1_2
import io.bidmachine.rendering.ad.view.i_2
import io.bidmachine.rendering.ad.view.j_2
import io.bidmachine.rendering.model.r_2
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.unified.f
import io.bidmachine.util.s_2

// Both variants are handled the same way.
class RenderingCallbackAdapter(
    @JvmField val callback: f,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) : j_2<i_2>, a0_2 {

    /**
     * Left empty, so this event reaches no callback.
     */
    override fun t(adView: i_2) {}

    override fun g(adView: i_2) {}

    override fun j(mraidView: z, url: String) {}

    override fun m(
        mraidView: z,
        url: String,
        iabClickCallback: IabClickCallback,
    ) {
        val context = mraidView.context
        // Unlike A and v, this path does not call onAdClicked itself; the callback and the click
        // callback are both handed to the wrapper built by d.
        io.bidmachine.rendering.utils.f.b(
            context,
            url,
            io.bidmachine.utils.d(callback, iabClickCallback)
        )
    }

    override fun k(
        adView: i_2,
        interactionType: s_2?,
        event: r_2?,
    ) {
        ((callback as AdCallbackBridge).processCallback as AdProcessCallback).processClicked(interactionType, event)
    }

    override fun h(adView: i_2) {}

    /**
     * Load failures here and show failures in y go through the same converter, differing only in
     * the second argument: a.p here versus a.q there.
     */
    override fun f(adView: i_2, error: io.bidmachine.util.i_2) {
        (callback as AdCallbackBridge).onLoadFailed(
            io.bidmachine.util.conversion.a.x(error, io.bidmachine.utils.a.p)
        )
    }

    override fun z(mraidView: z) {}

    override fun e(mraidView: z) {
        ((callback as AdCallbackBridge).processCallback as AdProcessCallback).processShown()
    }

    /**
     * IAB errors from MRAID views use IabErrorConverter rather than the converter used for ad-view
     * errors.
     */
    override fun w(mraidView: z, iabError: io.bidmachine.iab.IabError) {
        (callback as AdCallbackBridge).onShowFailed(
            IabErrorConverter.toAdError(iabError)
        )
    }

    /**
     * The IAB error is ignored, so expiry carries no reason to the bridge.
     */
    override fun u(mraidView: z, iabError: io.bidmachine.iab.IabError) {
        (callback as AdCallbackBridge).onExpired()
    }

    override fun n(mraidView: z, privacySheetParams: PrivacySheetParams) {
        // Prefers the view's q() result and falls back to the view's own context only when it is
        // null, unlike i, which always uses the view's context.
        val activityContext = io.bidmachine.core.AppUtils.getActivityContext(mraidView.q() ?: mraidView.context, mraidView)
        c2_2.o(activityContext, privacySheetParams)
    }

    override fun b(mraidView: z) {
    }

    override fun A(
        mraidView: z,
        url: String,
        iabClickCallback: IabClickCallback,
    ) {
        // The click is reported before the URL is opened, so it is reported even if opening the
        // URL throws.
        callback.onAdClicked()
        val context = mraidView.context
        // A and v differ only in this flag (1 versus 0) and in which opener receives the URL: f.c
        // here, f.b in v.
        val clickCallback = io.bidmachine.ads.networks.mraid.b_2(iabClickCallback, 1)
        io.bidmachine.rendering.utils.f.c.a(
            context,
            io.bidmachine.util.e.o(url),
            clickCallback
        )
    }

    override fun v(
        mraidView: z,
        url: String,
        iabClickCallback: IabClickCallback,
    ) {
        callback.onAdClicked()
        val context = mraidView.context
        val clickCallback = io.bidmachine.ads.networks.mraid.b_2(iabClickCallback, 0)
        io.bidmachine.rendering.utils.f.b.a(
            context,
            io.bidmachine.util.e.o(url),
            clickCallback
        )
    }

    /**
     * When error is null, a null AdError is forwarded alongside the event.
     */
    override fun x(
        adView: i_2,
        actionEvent: io.bidmachine.util.viewabilitytracker.model.a,
        error: io.bidmachine.util.i_2?,
    ) {
        // Viewability failures are reported with error code 108
        val adError = if (error != null) io.bidmachine.utils.AdError(108, error.a) else null
        ((callback as AdCallbackBridge).processCallback as AdProcessCallback).onNetworkViewabilityEvent(
            actionEvent,
            adError,
        )
    }

    /**
     * Successful loads from both view kinds (this one and q) hand the loaded view to n1_2.I.
     */
    override fun onAdLoaded(adView: i_2) {
        (callback as n1_2).I(adView)
    }

    override fun p(adView: i_2, brokenCreativeEvent: io.bidmachine.rendering.model.o_2) {
        // The broken-creative event is converted by a.y first, and only the converted params are
        // forwarded.
        val asParams = io.bidmachine.util.conversion.a.y(brokenCreativeEvent)
        ((callback as AdCallbackBridge).processCallback as AdProcessCallback).onBrokenCreativeEvent(asParams)
    }

    override fun q(mraidView: z) {
        (callback as n1_2).I(mraidView)
    }

    override fun a(adView: i_2) {
    }

    /**
     * Same route as f for ad views, but the IAB error goes through IabErrorConverter.
     */
    override fun l(mraidView: z, iabError: io.bidmachine.iab.IabError) {
        (callback as AdCallbackBridge).onLoadFailed(
            IabErrorConverter.toAdError(iabError)
        )
    }

    /**
     * Expiry from either view kind reaches the same onExpired call as u.
     */
    override fun onAdExpired(adView: i_2) {
        (callback as AdCallbackBridge).onExpired()
    }

    override fun i(adView: i_2, privacySheetParams: PrivacySheetParams) {
        val activityContext = io.bidmachine.core.AppUtils.getActivityContext(adView.context, adView)
        c2_2.o(activityContext, privacySheetParams)
    }

    override fun y(adView: i_2, error: io.bidmachine.util.i_2) {
        (callback as AdCallbackBridge).onShowFailed(
            io.bidmachine.util.conversion.a.x(error, io.bidmachine.utils.a.q)
        )
    }

}
