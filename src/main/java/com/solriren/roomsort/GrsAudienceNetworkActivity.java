/*
 * Extends the Audience Network ad activity so that, for one remote-config variant, a Custom Tabs
 * launch with no handler falls back to a plain browser view. On create, on resume and on each
 * activity start, loadConfig picks the variant and logExposure reports an experiment exposure
 * through GrsSdk, deduplicated in a shared set. The variant comes from saved state if present,
 * otherwise from the current config, and it does not change for the life of the instance.
 * onSaveInstanceState writes the variant and the exposure flag so a recreated activity keeps both.
 * Every start goes through the static wrapper, which reports the intent before calling the
 * superclass start.
 */
package com.solriren.roomsort;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.ads.AudienceNetworkActivity;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import app.ads.BitStringReader;
import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;

import java.util.HashSet;

public final class GrsAudienceNetworkActivity extends AudienceNetworkActivity {
    /**
     * Null until the first lifecycle call; loadConfig returns early once it is set.
     */
    public BitStringReader config;
    public boolean exposureLogged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the variant and exposure flag come from the saved bundle;
        // later calls pass null and keep what was set here.
        loadConfig(savedInstanceState);
        logExposure();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadConfig(null);
        // Retries the exposure event, since an earlier failure or a missing SDK leaves
        // exposureLogged false.
        logExposure();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        loadConfig(null);
        // Stored as "bits:bitPosition", which loadConfig splits at the first colon, e.g.
        // "guarded:3" gives "guarded" and "3".
        outState.putString(
                "grs.meta_browser_fallback.v1",
                config.bits + ":" + config.bitPosition
        );
        outState.putBoolean(
                "grs.meta_browser_fallback.exposure.v1",
                exposureLogged
        );
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        loadConfig(null);
        logExposure();
        // Only the "guarded" variant gets the fallback; any other value, including empty, starts
        // directly and lets ActivityNotFoundException propagate.
        if (!"guarded".equals(config.bits)) {
            safedk_Activity_startActivityForResult_9f44e908bf9d747fc527dbfa22dc7b4d(this, intent, requestCode, options);
            return;
        }
        try {
            safedk_Activity_startActivityForResult_9f44e908bf9d747fc527dbfa22dc7b4d(this, intent, requestCode, options);
        } catch (ActivityNotFoundException primaryError) {
            startCustomTabInBrowser(intent, requestCode, primaryError);
        }
    }

    private void startCustomTabInBrowser(
            Intent intent,
            int requestCode,
            ActivityNotFoundException primaryError
    ) {
        // Only VIEW intents carrying a Custom Tabs session extra are handled; anything else
        // rethrows the original exception unchanged.
        if (intent == null
                || !"android.intent.action.VIEW".equals(intent.getAction())
                || !intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            throw primaryError;
        }

        Uri uri = intent.getData();
        String scheme = uri == null ? null : uri.getScheme();
        // Needs an http or https URI with a non-empty host; otherwise it logs and returns without
        // throwing, so a mailto: link is silently dropped.
        if (uri == null
                || (!"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme))
                || uri.getHost() == null
                || uri.getHost().isEmpty()) {
            Log.w("GRSMetaAd", "custom_tab_unavailable_no_web_uri");
            return;
        }

        // normalizeScheme lowercases the scheme ("HTTPS" becomes "https"), and options are passed
        // as null, so the original launch options are not carried over.
        Intent fallbackIntent = new Intent("android.intent.action.VIEW", uri.normalizeScheme())
                .addCategory("android.intent.category.BROWSABLE");
        try {
            safedk_Activity_startActivityForResult_9f44e908bf9d747fc527dbfa22dc7b4d(this, fallbackIntent, requestCode, null);
            Log.w("GRSMetaAd", "custom_tab_unavailable_browser_fallback");
        } catch (ActivityNotFoundException ignored) {
            Log.w("GRSMetaAd", "custom_tab_unavailable_no_browser");
        }
    }

    public final void loadConfig(Bundle savedInstanceState) {
        if (config != null) {
            return;
        }

        // Key present: a null string or one with no colon yields the baseline config. No bundle or
        // no key: the current config is used.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("grs.meta_browser_fallback.v1")) {
            String stored = savedInstanceState.getString(
                    "grs.meta_browser_fallback.v1"
            );
            BitStringReader parsed = PlayGamesBridge.META_BROWSER_FALLBACK_BASELINE_CONFIG;
            if (stored != null) {
                int separator = stored.indexOf(':');
                if (separator >= 0) {
                    parsed = PlayGamesBridge.parseGroupConfig(
                            23,
                            stored.substring(0, separator),
                            stored.substring(separator + 1)
                    );
                }
            }
            config = parsed;
        } else {
            config = PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG;
        }
        // True only when restored from a bundle that recorded a logged exposure.
        exposureLogged = savedInstanceState != null
                && savedInstanceState.getBoolean(
                "grs.meta_browser_fallback.exposure.v1",
                false
        );
    }

    public final void logExposure() {
        // Skips work when this instance has already logged or the variant is empty.
        if (!exposureLogged && !config.bits.isEmpty()) {
            BitStringReader current = config;
            Handler handler = GrsSdk.mainHandler;
            boolean logged;
            // Each experiment/variant pair is reported only once.
            exposure: {
                // Locks the class because loggedExposures is a static set shared by all instances.
                synchronized (GrsSdk.class) {
                    GrsSdk sdk = GrsSdk.instance;
                    logged = false;
                    if (sdk == null || current.bits.isEmpty()) {
                        // With no SDK instance, logged stays false so a later call can try again.
                        break exposure;
                    }
                    String exposureKey = current.experimentId() + ":" + current.bits;
                    HashSet<String> loggedExposures = GrsSdk.loggedExposures;
                    // A key already in the set sends no event but still counts as logged for this
                    // instance.
                    if (!loggedExposures.contains(exposureKey)) {
                        try {
                            GrsSdk.instance.logEvent("experiment_exposure",
                                    GrsSdk.json("experiment_id", current.experimentId(), "variant", current.bits,
                                            "layer", "metabrowser", "source", "remote_config", "eligible", 1,
                                            "build_channel", "release"));
                            loggedExposures.add(exposureKey);
                        } catch (RuntimeException e) {
                            Log.w("GRSMetaAd", "experiment_exposure_unavailable");
                            // The key is not added and logged stays false, so the next resume or
                            // start retries.
                            break exposure;
                        }
                    }
                }
                logged = true;
            }
            exposureLogged = logged;
        }
    }

    /**
     * A null intent returns without starting anything. Otherwise the call goes to the private
     * super$ method, because calling startActivityForResult on the activity would re-enter this
     * class's override and loop.
     */
    public static void safedk_Activity_startActivityForResult_9f44e908bf9d747fc527dbfa22dc7b4d(Activity activity, Intent intent, int requestCode, Bundle options) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;ILandroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "com.facebook.ads");
        ((GrsAudienceNetworkActivity) activity).super$startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Reports every touch before normal dispatch and returns the superclass result unchanged.
        DetectTouchUtils.activityOnTouch(this, "com.facebook.ads", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    private void super$startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }
}
