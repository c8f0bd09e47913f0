/*
 * Decides whether ads may be requested by combining Google UMP consent state, a region code and a
 * locally stored consent answer. It opens the UMP form, a legacy consent dialog or a one-time
 * alert when an answer is still needed. start and refresh each call requestUpdate,
 * requestConsentInfo and evaluate in that order. evaluate then either ends the session by pushing
 * consent to AppLovin and calling initializeMax, fails it through finishWithStatus, or opens one
 * of the UIs. Opening a UI or ending a session increments generation and calls notifyGateChanged,
 * which re-syncs consent and broadcasts privacy_gate_updated.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.dispatch3.CallbackAdapter;
import app.dispatch3.DismissDispatcher;
import app.relay.ConsentResultRelay;
import app.ui.DispatchRunnable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.solriren.roomsort.MainActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class ConsentGate {
    public final ConsentManager host;
    /**
     * While empty, requestUpdate re-fetches after 30 seconds instead of one hour; only the exact
     * value "BR" enables the Brazil consent path.
     */
    public String regionCode = "";
    /**
     * evaluate reports this as the failure status when it is non-empty; an empty message falls
     * back to "consent_required".
     */
    public String statusMessage = "";
    public boolean formRequired;
    public boolean sessionActive;
    public boolean formShowing;
    public boolean pendingDialog;
    /**
     * Set true only in evaluate's alert branch and never cleared in this class, so that alert
     * appears at most once per ConsentGate.
     */
    public boolean dialogShown;
    public boolean updateInFlight;
    public boolean infoRequestInFlight;
    public boolean initialized;
    public boolean adsAllowedLast;
    public int requestId;
    public Consumer pendingCallback;
    public int pendingCount;
    public int generation;
    /**
     * Starting 30 seconds in the past lets the first throttle check pass: at elapsedRealtime 0, 0
     * - (-30000) = 30000 is not below 30000.
     */
    public long lastInfoRequestMs = -30_000L;
    public long lastUpdateMs = -30_000L;

    public ConsentGate(ConsentManager host) {
        this.host = host;
    }

    public final DelayedTask2 retry = new DelayedTask2(this, 1);

    public final void cancelScheduled() {
        host.handler.removeCallbacks(retry);
    }

    public final void scheduleRetry() {
        host.handler.postDelayed(retry, 30_000L);
    }

    public final void requestUpdate(boolean refresh) {
        // Skips while an update is in flight; otherwise, unless refresh is true, an initialized
        // gate waits 30 seconds with no region or one hour with one, so with region "DE" a call 20
        // minutes after the last (1,200,000 < 3,600,000 ms) returns.
        if (updateInFlight
                || !refresh
                && (initialized
                && SystemClock.elapsedRealtime() - lastUpdateMs
                < (regionCode.isEmpty() ? 30_000 : 3_600_000))) {
            return;
        }
        updateInFlight = true;
        lastUpdateMs = SystemClock.elapsedRealtime();
        int id = requestId;
        ConsentResultCallback c = new ConsentResultCallback(this, id, 2);
        ConsentManager cm = host;
        // With no host activity the callback gets an empty string at once, and no timeout or
        // background work is started.
        if (GrsSdk.hostActivity == null) {
            c.accept("");
            return;
        }
        JSONObject config = cm.config;
        androidx.webkit.internal.a loader =
                new androidx.webkit.internal.a(config, 7);
        com.smaato.sdk.ng.contentinfo.a request =
                new com.smaato.sdk.ng.contentinfo.a(loader, 9);
        // The same flag and callback go to both the 5-second timeout task and the task run on
        // CONSENT_EXECUTOR, so the two tasks share this flag.
        AtomicBoolean finished = new AtomicBoolean();
        com.smaato.sdk.banner.widget.a timeout =
                new com.smaato.sdk.banner.widget.a(21, finished, c);
        cm.handler.postDelayed(timeout, 5000L);
        ConsentManager.CONSENT_EXECUTOR.execute(
                new androidx.media3.exoplayer.audio.i_2(cm, request, finished, timeout, c, 10));
    }

    public final void refresh() {
        requestUpdate(false);
        requestConsentInfo();
        evaluate();
    }

    public final void start(boolean dialogEligible, boolean fetched) {
        if (!sessionActive) {
            // The alert is armed only for an eligible caller that has not fetched yet and only if
            // it was never shown, e.g. (true, false) with dialogShown false arms it.
            pendingDialog = dialogEligible && !fetched && !dialogShown;
            sessionActive = true;
            pendingCount++;
            int generationId = ++generation;
            // The runnable gets the generation at start; any later UI opening or session end
            // increments the field, so the two values differ once state has moved on.
            host.handler.postDelayed(
                    new DispatchRunnable(generationId, 10, this), 12_000L);
        }
        // These three steps run even when a session was already active, so calling start again
        // still refreshes state.
        requestUpdate(false);
        requestConsentInfo();
        evaluate();
    }

    public final void requestGate(Consumer callback) {
        ConsentManager cm = host;
        ConsentInformation info = cm.consentInfo;
        // Only one gate request may be outstanding: a showing form or an unanswered callback
        // yields "busy" without replacing the stored callback.
        if (formShowing
                || pendingCallback != null) {
            callback.accept("busy");
            return;
        }
        if (!cm.isActivityReady()) {
            callback.accept("unavailable");
            return;
        }
        pendingCallback = callback;
        // Branch order matters: a required UMP form wins, then any resolved status, then the
        // Brazil legacy dialog, and otherwise the answer depends on canRequestAds alone.
        if (cm.isPrivacyOptionsRequired()
                || info.getConsentStatus() == 2) {
            showConsentForm(cm.isPrivacyOptionsRequired());
        } else if (isConsentResolved()) {
            completeCallback("not_required");
        } else if (info.canRequestAds()
                && requiresBrazilConsent()) {
            showLegacyConsent();
        } else {
            completeCallback(info.canRequestAds()
                    ? "not_required"
                    : "not_ready");
        }
    }

    public final void evaluate() {
        ConsentManager cm = host;
        ConsentInformation info = cm.consentInfo;
        // Syncing before the early returns keeps AppLovin consent and the rising-edge notice
        // current even when no session is active.
        syncConsentToSdk();
        if (!sessionActive
                || formShowing
                || !cm.isActivityReady()) {
            return;
        }
        if (!info.canRequestAds()) {
            // Returns without failing while an info request is pending, since its result can still
            // change the consent state.
            if (infoRequestInFlight) {
                return;
            }
            // The UMP form opens only when formRequired is set and status is 2; otherwise the
            // session fails with statusMessage or "consent_required".
            if (formRequired
                    && info.getConsentStatus() == 2) {
                showConsentForm(false);
                return;
            }
            finishWithStatus(statusMessage.isEmpty()
                    ? "consent_required"
                    : statusMessage);
            return;
        }
        // UMP allows ads, but a Brazil user without a stored answer must get the legacy dialog
        // first.
        if (requiresBrazilConsent()
                && cm.getStoredConsent() == null) {
            showLegacyConsent();
            return;
        }
        // The one-time alert needs a pending dialog, the Brazil path, an explicit FALSE answer
        // (null does not qualify) and no earlier showing.
        if (pendingDialog
                && requiresBrazilConsent()
                && Boolean.FALSE.equals(resolveUserConsent())
                && !dialogShown) {
            int n = pendingCount;
            pendingDialog = false;
            dialogShown = true;
            // Set before the dialog exists, so evaluate and requestGate refuse to act from here
            // on; each failure path below reports null to c or result.
            formShowing = true;
            generation++;
            notifyGateChanged();
            ConsentResultCallback c =
                    new ConsentResultCallback(this, n, 1);
            MainActivity activity = GrsSdk.hostActivity;
            if (activity == null) {
                c.accept(null);
                return;
            }
            String[] texts;
            try {
                texts = PlayGamesBridge.loadSystemStrings(activity, cm.languageTag);
            } catch (Exception e) {
                c.accept(null);
                return;
            }
            // The text is HTML-escaped and then parsed, so any markup in it shows as literal text
            // rather than formatting.
            String message = Html.escapeHtml(texts[5]);
            AtomicBoolean handled = new AtomicBoolean();
            DialogCallback result = new DialogCallback(cm, handled, c, 1);
            Dialog dialog = new AlertDialog.Builder(activity).setTitle(texts[4])
                    .setMessage(Html.fromHtml(message, 0))
                    .setPositiveButton(texts[6], new DialogClickListener(result, 0))
                    .setNegativeButton(texts[7], new DialogClickListener(result, 1))
                    .setOnCancelListener(new CancelForwarder(result)).create();
            dialog.setOnDismissListener(new DismissDispatcher(result, 3));
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (RuntimeException e) {
                result.accept(null);
                return;
            }
            // Lay the dialog out in the direction of the configured or system language.
            Locale locale = cm.languageTag.isEmpty()
                    ? activity.getResources().getConfiguration().getLocales().get(0)
                    : Locale.forLanguageTag(cm.languageTag);
            if (dialog.getWindow() != null) {
                dialog.getWindow().getDecorView()
                        .setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(locale));
            }
            TextView view = (TextView) dialog.findViewById(android.R.id.message);
            if (view != null) {
                view.setTextDirection(1);
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return;
        }
        // Repeats the AppLovin push from syncConsentToSdk with the answer as it stands now; the
        // set-or-differs check makes it a no-op when nothing changed.
        Boolean vendorConsent = resolveUserConsent();
        if (vendorConsent != null) {
            boolean consent = vendorConsent;
            Context ctx = cm.appContext;
            if (!AppLovinPrivacySettings.isUserConsentSet(ctx)
                    || AppLovinPrivacySettings.hasUserConsent(ctx)
                    != consent) {
                AppLovinPrivacySettings.setHasUserConsent(
                        consent, ctx);
                GrsSdk owner = cm.callback.owner;
                owner.interstitialPending = true;
                if (owner.maxInitialized) {
                    owner.applyConsent();
                    owner.reloadAdsIfPending();
                    owner.sendRewardedAvailability();
                }
            }
        }
        // Successful end of the session: the pending dialog is dropped and initializeMax runs
        // before listeners are notified.
        sessionActive = false;
        pendingDialog = false;
        generation++;
        cm.callback.owner.initializeMax();
        notifyGateChanged();
    }

    public final void showLegacyConsent() {
        // Re-checks because state may have changed since the caller decided; when the dialog is no
        // longer needed, this answers any pending caller and re-runs evaluate.
        if (!requiresBrazilConsent()) {
            completeCallback("not_required");
            evaluate();
            return;
        }
        int id = requestId;
        formShowing = true;
        generation++;
        notifyGateChanged();
        ConsentResultCallback c =
                new ConsentResultCallback(this, id, 0);
        MainActivity activity = GrsSdk.hostActivity;
        if (activity == null) {
            c.accept(null);
            return;
        }
        try {
            new ConsentDialog(activity, host.config,
                    PlayGamesBridge.loadSystemStrings(activity, host.languageTag),
                    host.languageTag, host.getStoredConsent(),
                    new ConsentResultRelay(1, host, c)).showDialog(0);
        } catch (Exception e) {
            c.accept(null);
        }
    }

    public final void showConsentForm(boolean privacyOptions) {
        formShowing = true;
        generation++;
        notifyGateChanged();
        ConsentCallback c = new ConsentCallback(this, 1);
        MainActivity activity = GrsSdk.hostActivity;
        ConsentDismissListener listener = new ConsentDismissListener(host, c);
        try {
            if (privacyOptions) {
                UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
                return;
            }
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener);
        } catch (RuntimeException e) {
            c.accept("cmp_error");
        }
    }

    public final void finishWithStatus(String status) {
        // Captured before clearing, so failPrivacyRequest fires only for an active session; repeat
        // calls just bump generation and notify.
        boolean wasActive = sessionActive;
        sessionActive = false;
        pendingDialog = false;
        generation++;
        notifyGateChanged();
        if (wasActive) {
            host.callback.owner.failPrivacyRequest(status);
        }
    }

    public final void syncConsentToSdk() {
        ConsentManager cm = host;
        Boolean vendorConsent = resolveUserConsent();
        if (vendorConsent != null) {
            boolean consent = vendorConsent;
            Context ctx = cm.appContext;
            if (!AppLovinPrivacySettings.isUserConsentSet(ctx)
                    || AppLovinPrivacySettings.hasUserConsent(ctx)
                    != consent) {
                AppLovinPrivacySettings.setHasUserConsent(
                        consent, ctx);
                GrsSdk owner = cm.callback.owner;
                owner.interstitialPending = true;
                if (owner.maxInitialized) {
                    owner.applyConsent();
                    owner.reloadAdsIfPending();
                    owner.sendRewardedAvailability();
                }
            }
        }
        // Edge-triggered: the ready notice is posted only on a false-to-true change, e.g. false
        // then true posts once, and a further true posts nothing.
        boolean allowed = canShowAds()
                && !formShowing;
        boolean becameAllowed =
                allowed && !adsAllowedLast;
        adsAllowedLast = allowed;
        if (becameAllowed) {
            GrsSdk.mainHandler.post(new app.ads.DispatchRunnable(cm.callback, 1));
        }
    }

    public final void notifyGateChanged() {
        syncConsentToSdk();
        GrsSdk owner = host.callback.owner;
        if (owner.maxInitialized) {
            owner.applyConsent();
        }
        // Consent goes through applyConsent only when maxInitialized is true, but this broadcast
        // goes out on every gate change, including info requests.
        GrsSdk.sendCommand(
                "privacy_gate_updated", "", owner.privacyState());
    }

    public final void completeCallback(String status) {
        // Cleared before invoking, so the callback may start a new requestGate without getting
        // "busy"; a second call finds null and does nothing.
        Consumer callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.accept(status);
        }
    }

    public final void requestConsentInfo() {
        // Throttled to one request per 30 seconds, and skipped while a form shows, a form is
        // already required or the activity is not ready.
        if (infoRequestInFlight
                || formShowing
                || formRequired
                || SystemClock.elapsedRealtime()
                - lastInfoRequestMs < 30_000L
                || !host.isActivityReady()) {
            return;
        }
        infoRequestInFlight = true;
        lastInfoRequestMs = SystemClock.elapsedRealtime();
        ConsentCallback c = new ConsentCallback(this, 0);
        MainActivity activity = GrsSdk.hostActivity;
        try {
            // Default request parameters are used; success goes through CallbackAdapter and
            // failure through the second listener, both built around c.
            host.consentInfo.requestConsentInfoUpdate(activity,
                    new ConsentRequestParameters.Builder().build(),
                    new CallbackAdapter(28, host, c),
                    new com.smaato.sdk.ng.contentinfo.a(c, 8));
        } catch (RuntimeException e) {
            c.accept("cmp_error");
        }
        notifyGateChanged();
    }

    public final boolean canShowAds() {
        // Ads need UMP permission and, on the Brazil path, a stored answer of either value; a
        // stored false still counts.
        return host.consentInfo.canRequestAds()
                && (!requiresBrazilConsent()
                || host.getStoredConsent() != null);
    }

    public final boolean requiresBrazilConsent() {
        ConsentInformation info = host.consentInfo;
        // Because isConsentResolved covers statuses 2 and 3, this is true only for region BR with
        // status 1, no GDPR and no required privacy options.
        return regionCode.equals("BR")
                && info.getConsentStatus() == 1
                && !isConsentResolved();
    }

    public final boolean isConsentResolved() {
        ConsentInformation info = host.consentInfo;
        ConsentManager cm = host;
        return cm.isGdprApplies()
                || cm.isPrivacyOptionsRequired()
                || info.getConsentStatus() == 2
                || info.getConsentStatus() == 3;
    }

    /**
     * Three-valued: null means no answer applies, and both AppLovin sync blocks then skip writing.
     */
    public final Boolean resolveUserConsent() {
        ConsentManager cm = host;
        // Under GDPR an absent vendor consent counts as false, so this branch never returns null.
        if (cm.isGdprApplies()) {
            return Boolean.TRUE.equals(
                    cm.hasVendorConsent());
        }
        if (isConsentResolved()) {
            return cm.hasVendorConsent();
        }
        if (requiresBrazilConsent()) {
            return cm.getStoredConsent();
        }
        return null;
    }
}
