/*
 * Wraps one AppLovin MAX rewarded or interstitial ad unit, tracking its load lifecycle and passing
 * display, reward and revenue callbacks to the shared GrsSdk manager. requestLoad checks consent,
 * initialization, connectivity and the current state, then starts a MAX load, defers it through
 * scheduleRetry and retryTask on the main handler, or hands it to the loader returned by parent.j.
 * Load results arrive in onAdLoaded and onAdLoadFailed, which update the timing fields and log
 * events; onLoadFailed then picks a follow-up reason and retries. Show callbacks find their
 * AdShowRequest in manager.adStates by MaxAd, finish the show, and queue a reload. Staleness
 * checks, deferred retries and fallback routing apply only when manager.bucketEligible is set.
 */
package app.ads;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.internal.measurement.tf_2;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

import loadreasons.ReasonNames;

import org.json.JSONObject;

public final class AdLoader2 implements MaxRewardedAdListener, MaxAdRevenueListener, MaxAdReviewListener {
    /**
     * Affects only the ad_slot_role event field: "original" when true, "tiered" otherwise.
     */
    public final boolean originalTier;
    public final boolean rewarded;
    /**
     * Added to event params as ad_value_floor only when positive.
     */
    public final int valueFloor;
    public final tf_2 parent;
    public final com.applovin.mediation.ads.MaxRewardedAd rewardedAd;
    public final com.applovin.mediation.ads.MaxInterstitialAd interstitialAd;
    public final String adUnitId;
    public final GrsSdk manager;
    /**
     * Set by onAdLoaded and cleared when a load starts, fails, or the ad is hidden or fails to
     * display; a non-null value alone does not mean ready, see isReady.
     */
    public MaxAd loadedAd;
    public boolean loading;
    /**
     * Reason deferred by scheduleRetry, with 0 meaning none pending; requestLoad uses and clears
     * it when it actually starts a load.
     */
    public int pendingLoadReason;
    /**
     * A fresh UUID for each started load, carried in every event built by buildEventParams.
     */
    public String loadAttemptId = "";
    /**
     * Consecutive load failures, reset to 0 by onAdLoaded; drives the exponential backoff when
     * bucketEligible is off.
     */
    public int failureStreak;
    /**
     * End of the current two-minute window in which deferred retries may still be posted.
     */
    public long timeoutDeadlineMs;
    /**
     * Incremented for each started load so the delayed task and the exception path can tell
     * whether their attempt is still the current one.
     */
    public int requestCounter;
    public int lastErrorCode;
    /**
     * -1 until the first load starts; used for the 2 s throttle and for elapsed times in events.
     */
    public long requestStartMs = -1;
    public long failedAtMs = -1;
    public long loadedAtMs = -1;
    public String lastPlacement = "";
    public String pendingPlacement = "";
    /**
     * True while retryTask is posted, so scheduleRetry never posts it twice.
     */
    public boolean retryScheduled;
    public String loadRequestId = "";
    /**
     * Revenue reported by MAX at load time, or -1 when it is not finite or is negative.
     */
    public double loadQuoteUsd = -1;
    /**
     * Posted on the main handler by scheduleRetry and removed when requestLoad actually starts a
     * load.
     */
    public final DispatchRunnable retryTask = new DispatchRunnable(this, 3);
    public int lastLoadReason;
    public boolean destroyed;
    /**
     * With bucketEligible, makes requestLoad forward every load to parent.j(this) and skips the
     * MAX isLoading deferral check.
     */
    public boolean preferFallback;

    /**
     * Exactly one of rewardedAd and interstitialAd is non-null, matching rewarded; this instance
     * is registered as load, revenue and review listener.
     */
    public AdLoader2(GrsSdk manager, tf_2 parent, boolean rewarded, String adUnitId, int valueFloor, boolean originalTier) {
        this.manager = manager;
        this.parent = parent;
        this.rewarded = rewarded;
        this.adUnitId = adUnitId;
        this.valueFloor = valueFloor;
        this.originalTier = originalTier;
        // When bucketEligible, MAX's automatic retries are turned off through an extra parameter,
        // so retries come only from onLoadFailed and scheduleRetry.
        boolean disableAutoRetries = manager.bucketEligible;
        if (rewarded) {
            com.applovin.mediation.ads.MaxRewardedAd rewardedInstance = com.applovin.mediation.ads.MaxRewardedAd.getInstance(adUnitId, manager.activity);
            this.rewardedAd = rewardedInstance;
            this.interstitialAd = null;
            if (disableAutoRetries) rewardedInstance.setExtraParameter("disable_auto_retries", "true");
            rewardedInstance.setListener(this);
            rewardedInstance.setRevenueListener(this);
            rewardedInstance.setAdReviewListener(this);
            return;
        }
        com.applovin.mediation.ads.MaxInterstitialAd maxInterstitialAd = new com.applovin.mediation.ads.MaxInterstitialAd(adUnitId, manager.activity);
        this.interstitialAd = maxInterstitialAd;
        this.rewardedAd = null;
        if (disableAutoRetries) maxInterstitialAd.setExtraParameter("disable_auto_retries", "true");
        maxInterstitialAd.setListener(this);
        maxInterstitialAd.setRevenueListener(this);
        maxInterstitialAd.setAdReviewListener(this);
    }

    /**
     * The checks run in priority order: a ready ad reports "ready" even with a retry pending. For
     * example, loading false, retryScheduled false and failureStreak 2 give "failed".
     */
    public final String getState() {
        if (isReady()) return "ready";
        if (this.loading) return "loading";
        if (this.retryScheduled) return "pending";
        if (this.failureStreak > 0) return "failed";
        return "idle";
    }

    /**
     * Not ready after destroy, while an interstitial is pending, or while this loader is bound to
     * the active show request, so one ad is never handed out twice.
     */
    public final boolean isReady() {
        if (this.loadedAd == null || this.destroyed || this.manager.interstitialPending) return false;
        AdShowRequest activeRequest = this.manager.activeRequest;
        if (activeRequest != null && activeRequest.loadedAd == this) return false;
        GrsSdk sdk = this.manager;
        // Example: loadedAtMs 1,000,000 and now 4,600,000 differ by 3,600,000, so the ad counts as
        // stale.
        if (sdk.bucketEligible) {
            long loadedAt = this.loadedAtMs;
            long now = SystemClock.elapsedRealtime();
            // Loaded ads are treated as stale after one hour.
            if (loadedAt >= 0 && now - loadedAt >= 3600000) return false;
        }
        // After the local checks, MAX's own isReady decides.
        return this.rewarded ? this.rewardedAd.isReady() : this.interstitialAd.isReady();
    }

    /**
     * Defers a load by posting retryTask after delayMs; the reason and placement stay in
     * pendingLoadReason and pendingPlacement even when no task is posted.
     */
    public final void scheduleRetry(int reason, long delayMs, String placement, boolean force) {
        long now = SystemClock.elapsedRealtime();
        // The first deferred reason is kept; the retry window lasts two minutes.
        if (this.pendingLoadReason == 0) {
            this.pendingLoadReason = reason;
            this.pendingPlacement = placement;
            this.timeoutDeadlineMs = now + 120000L;
        } else if (!force && now >= this.timeoutDeadlineMs) {
            this.timeoutDeadlineMs = now + 120000L;
        }
        // Nothing is posted when a retry is already pending, the window is over, or preloading is
        // off (maxPreloads <= 0).
        if (this.retryScheduled || now >= this.timeoutDeadlineMs || this.manager.showTiming.maxPreloads <= 0) return;
        this.retryScheduled = true;
        Handler handler = GrsSdk.mainHandler;
        handler.postDelayed(this.retryTask, delayMs);
    }

    /**
     * Without bucketEligible this loads at once; otherwise it defers through scheduleRetry,
     * waiting 2 s for reason 2 and 0 ms for any other reason, inside the retry window.
     */
    public final void loadAfterDelay(int reason) {
        if (!this.manager.bucketEligible) {
            requestLoad(reason, "", false);
            return;
        }
        long delayMs = reason == 2 ? 2000L : 0L;
        scheduleRetry(reason, delayMs, "", false);
    }

    /**
     * Either returns early, defers, hands off to parent.j(this), or starts a MAX load. force only
     * affects the duplicate-placement check and how scheduleRetry treats an expired window.
     */
    public final void requestLoad(int reason, String placement, boolean force) {
        GrsSdk sdk = this.manager;
        boolean bucketEligible = sdk.bucketEligible;
        ConsentManager consent = sdk.consent;
        if (this.destroyed || sdk.interstitialPending || !sdk.maxInitialized || !consent.flow.canShowAds() || consent.flow.formShowing) return;
        // Reason 6 with the same non-empty placement as last time is ignored unless forced.
        if (!force && reason == 6 && !placement.isEmpty() && placement.equals(this.lastPlacement)) return;
        if (GrsSdk.hostActivity == null || sdk.showTiming.maxPreloads <= 0) return;
        AdShowRequest activeRequest = sdk.activeRequest;
        boolean ownsActiveRequest = activeRequest != null && activeRequest.loadedAd == this;
        boolean wasLoading = this.loading;
        boolean ready = isReady();
        boolean offline = Boolean.TRUE.equals(sdk.isOffline());
        // An ad already loading, already ready, bound to the active show, or offline ends the call
        // without deferring; only Boolean.TRUE counts as offline.
        if (wasLoading || ready || ownsActiveRequest || offline) return;
        long startedAt = this.requestStartMs;
        long now = SystemClock.elapsedRealtime();
        long waitMs = 0;
        // For reasons 6 to 9, loads started less than 2 s apart are throttled: a start 500 ms ago
        // gives waitMs 1500.
        if (startedAt >= 0 && (reason == 6 || reason == 7 || reason == 9 || reason == 8)) {
            waitMs = Math.max(0L, 2000 - Math.max(0L, now - startedAt));
        }
        boolean showing = false;

        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        com.applovin.mediation.ads.MaxRewardedAd maxRewardedAd = this.rewardedAd;
        boolean isRewarded = this.rewarded;

        // In bucketEligible mode, an ad that MAX reports as showing, or as still loading when
        // preferFallback is off, also defers the request.
        if (bucketEligible) {
            if (isRewarded ? maxRewardedAd.isShowing() : maxInterstitialAd.isShowing()) {
                showing = true;
            } else if (!this.preferFallback) {
                boolean stillLoading = isRewarded ? maxRewardedAd.isLoading() : maxInterstitialAd.isLoading();
                showing = stillLoading;
            }
        }

        // Recorded before the deferral check, so even a deferred request blocks later duplicates
        // for the same placement.
        if (reason == 6 && !placement.isEmpty()) {
            this.lastPlacement = placement;
        }
        if (waitMs > 0 || showing) {
            // A deferral waits at least 1 s: waitMs 300 becomes 1000.
            scheduleRetry(reason, Math.max(waitMs, 1000L), placement, force);
            return;
        }

        // A deferred reason and placement replace the current ones, so the first queued cause is
        // the one logged.
        if (pendingLoadReason != 0) {
            reason = pendingLoadReason;
            placement = pendingPlacement;
            pendingLoadReason = 0;
            pendingPlacement = "";
        }
        Handler handler = GrsSdk.mainHandler;
        // This call now does the load, so any pending retry is cancelled.
        handler.removeCallbacks(retryTask);
        retryScheduled = false;

        // Hand the load over to the parent's replacement loader.
        if (bucketEligible && preferFallback) {
            parent.j(this).requestLoad(reason, placement, true);
            return;
        } else {
            // An ad loaded one hour ago or more also goes to the replacement loader instead of
            // reloading here.
            if (bucketEligible && this.loadedAd != null) {
                long loadedAt = this.loadedAtMs;
                long cooldownElapsed = SystemClock.elapsedRealtime();
                if (loadedAt >= 0 && cooldownElapsed - loadedAt >= 3600000L) {
                    parent.j(this).requestLoad(reason, placement, true);
                    return;
                }
            }
        }

        // Result fields are reset before loadAd so that values from the previous attempt are not
        // reported for this one.
        loading = true;
        loadedAd = null;
        loadedAtMs = -1;
        loadQuoteUsd = -1;
        lastLoadReason = reason;
        requestStartMs = SystemClock.elapsedRealtime();
        loadAttemptId = UUID.randomUUID().toString();
        loadRequestId = placement;
        // counter identifies this attempt; the DelayedTask posted two minutes later and the catch
        // below both compare it with requestCounter.
        int counter = ++requestCounter;
        JSONObject params = buildEventParams();
        GrsSdk.put(params, "load_reason", ReasonNames.nameOf(reason).toLowerCase(Locale.ROOT));
        sdk.logEvent("ad_load_requested", params);
        handler.postDelayed(new DelayedTask(this, counter, 0), 120000L);
        try {
            if (this.rewarded) {
                this.rewardedAd.loadAd();
            } else {
                this.interstitialAd.loadAd();
            }
        } catch (RuntimeException error) {
            // An exception thrown by loadAd becomes failure code -9101, but only if this attempt
            // is still current and loading.
            if (this.loading && this.requestCounter == counter) {
                onLoadFailed(-9101);
            }
        }
    }

    /**
     * Records the failure, logs ad_load_fail with the elapsed time and the reason of the failed
     * load, refreshes rewarded availability, then may schedule a follow-up load.
     */
    public final void onLoadFailed(int errorCode) {
        loading = false;
        loadedAd = null;
        lastErrorCode = errorCode;
        failedAtMs = SystemClock.elapsedRealtime();
        failureStreak++;
        JSONObject params = buildEventParams();
        GrsSdk.put(params, "error_code", errorCode);
        long elapsedMs = Math.max(0L, failedAtMs - requestStartMs);
        GrsSdk.put(params, "load_elapsed_ms", elapsedMs);
        String reasonName = ReasonNames.nameOf(lastLoadReason);
        String reasonLower = reasonName.toLowerCase(Locale.ROOT);
        GrsSdk.put(params, "load_reason", reasonLower);
        GrsSdk sdk = this.manager;
        sdk.logEvent("ad_load_fail", params);
        sdk.sendRewardedAvailability();

        // Follow-up reason is 10 without bucketEligible, 2 after a failed reason-1 load, and
        // otherwise none; in that case the loader stays "failed" until another call loads it.
        int retryFromReason;
        if (!sdk.bucketEligible) {
            retryFromReason = 10;
        } else if (lastLoadReason == 1) {
            retryFromReason = 2;
        } else {
            retryFromReason = 0;
        }
        if (retryFromReason == 0) return;

        if (sdk.bucketEligible) {
            loadAfterDelay(retryFromReason);
        } else {
            int streak = failureStreak;
            Handler handler = GrsSdk.mainHandler;
            // Exponential backoff, capped at one minute.
            long backoffMs = (long) Math.min(60000.0d, Math.pow(2.0d, Math.min(streak, 5)) * 2000.0d);
            handler.postDelayed(new DelayedTask(this, retryFromReason, 1), backoffMs);
        }
    }

    /**
     * Fields shared by this loader's events; the two load ids describe the most recently started
     * attempt.
     */
    public final JSONObject buildEventParams() {
        String format = this.rewarded ? "rewarded" : "interstitial";
        String variant = this.manager.adVariant();
        String slotRole = this.originalTier ? "original" : "tiered";
        JSONObject params = GrsSdk.json("ad_format", format, "ad_unit_name", this.adUnitId, "ad_variant", variant,
                "ad_slot_role", slotRole, "load_attempt_id", this.loadAttemptId, "load_request_id", this.loadRequestId);
        if (this.valueFloor > 0) {
            GrsSdk.put(params, "ad_value_floor", this.valueFloor);
        }
        return params;
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        // Ignored after destroy, and in bucketEligible mode when this loader has no load in
        // flight, so a late callback cannot install an ad.
        if (this.destroyed || (this.manager.bucketEligible && !this.loading)) return;

        double revenue = maxAd.getRevenue();
        // !(revenue >= 0) also catches NaN; NaN, infinite and negative revenue all store -1.
        this.loadQuoteUsd = !Double.isFinite(revenue) || !(revenue >= 0.0d) ? -1.0d : revenue;
        this.loadedAtMs = SystemClock.elapsedRealtime();
        this.loadedAd = maxAd;
        this.loading = false;
        // A success clears the failure state, so getState no longer reports "failed".
        this.failureStreak = 0;
        this.lastErrorCode = 0;
        this.failedAtMs = -1;

        GrsSdk sdk = this.manager;
        JSONObject params = buildEventParams();
        String networkName = maxAd.getNetworkName();
        GrsSdk.put(params, "ad_source", networkName);
        GrsSdk.put(params, "load_quote_usd", this.loadQuoteUsd);
        long elapsedMs = Math.max(0L, this.loadedAtMs - this.requestStartMs);
        GrsSdk.put(params, "load_elapsed_ms", elapsedMs);
        sdk.logEvent("ad_load_success", params);
        sdk.sendRewardedAvailability();
    }

    @Override
    public final void onAdLoadFailed(String unitId, MaxError maxError) {
        if (this.destroyed) return;
        if (this.loading && !isReady()) {
            onLoadFailed(maxError.getCode());
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        GrsSdk sdk = this.manager;
        // Show callbacks map the MaxAd to its request through manager.adStates; an ad with no
        // request is ignored.
        AdShowRequest request = (AdShowRequest) sdk.adStates.get(maxAd);
        if (request == null) return;
        // Only the first display sets displayedAtMs; onAdRevenuePaid later uses it as the
        // impression time.
        if (!request.displayed) request.displayedAtMs = System.currentTimeMillis();
        request.displayed = true;
        if (!request.finished) {
            GrsSdk.sendPresentationLifecycle(request, "displayed");
        }
        JSONObject payload = GrsSdk.adEventParams(request, maxAd);
        sdk.logEvent("ad_displayed", payload);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        GrsSdk sdk = this.manager;
        AdShowRequest request = (AdShowRequest) sdk.adStates.get(maxAd);
        if (request == null || request.finished) return;

        JSONObject payload = GrsSdk.adEventParams(request, maxAd);
        GrsSdk.put(payload, "error_code", maxError.getCode());
        sdk.logEvent("ad_show_fail", payload);

        if (this.loadedAd == maxAd) {
            this.loadedAd = null;
        }
        sdk.finishShow(request, false, "display_failed");
        loadAfterDelay(5);
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        GrsSdk sdk = this.manager;
        AdShowRequest request = (AdShowRequest) sdk.adStates.get(maxAd);
        // The hidden flag makes ad_close fire once. If the show was already finished, the ad is
        // neither finished again nor reloaded.
        if (request == null || request.hidden) return;
        request.hidden = true;

        JSONObject payload = GrsSdk.adEventParams(request, maxAd);
        sdk.putLeaveStats(request, payload);
        sdk.logEvent("ad_close", payload);
        if (request.finished) return;

        if (this.loadedAd == maxAd) {
            this.loadedAd = null;
        }
        sdk.finishShow(request, true, "hidden");
        // Reloads with reason 4 after a normal close.
        loadAfterDelay(4);
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        GrsSdk sdk = this.manager;
        AdShowRequest request = (AdShowRequest) sdk.adStates.get(maxAd);
        // Non-rewarded requests and repeated reward callbacks are ignored.
        if (request == null || !request.rewarded || request.rewardEarned) {
            return;
        }
        String grantJson = GrsSdk.json("request", request.requestId, "grant", request.presentationId, "context", request.rewardContext).toString();
        // The grant is committed to prefs under grant.<presentationId> before rewardEarned is set;
        // if the commit fails, rewardEarned stays false and nothing is logged.
        boolean committed = sdk.prefs.edit().putString("grant." + request.presentationId, grantJson).commit();
        if (!committed) {
            Log.e("", "grant_persist_failed");
            return;
        }
        request.rewardEarned = true;

        JSONObject payload = GrsSdk.adEventParams(request, maxAd);
        sdk.putLeaveStats(request, payload);
        sdk.logEvent("rewarded_ad_complete", payload);
        sdk.queueAttributionEvent("af_reward_completed", "first_reward",
                GrsSdk.adEventParams(request, maxAd));
        // If the show already finished before the reward arrived, redeliverGrants is called.
        if (request.finished) sdk.redeliverGrants();
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
        GrsSdk sdk = this.manager;
        SharedPreferences sharedPreferences = sdk.prefs;
        AdShowRequest request = (AdShowRequest) sdk.adStates.get(maxAd);
        // Revenue is handled once per show request, and only when it is finite and not negative.
        if (request == null || request.revenueRecorded) return;

        double revenue = maxAd.getRevenue();
        if (!Double.isFinite(revenue)) return;

        int revenueSign = revenue < 0.0d ? -1 : (revenue == 0.0d ? 0 : 1);
        if (revenueSign < 0) return;
        String creativeId = maxAd.getAdReviewCreativeId();
        GrsSdk.recordCreativeIds(sdk, maxAd, request.showId, creativeId);
        JSONObject payload = GrsSdk.adEventParams(request, maxAd);
        GrsSdk.put(payload, "value", revenue);
        GrsSdk.put(payload, "currency", "");
        String revenuePrecision = maxAd.getRevenuePrecision();
        GrsSdk.put(payload, "revenue_precision", revenuePrecision);
        boolean testAd = sdk.testMode;
        GrsSdk.put(payload, "test_ad", testAd);

        // Impression accounting is kept apart from revenueRecorded: if the paid commit below
        // fails, a repeat callback skips this block, so nothing is counted twice.
        if (!request.impressionRecorded) {
            sdk.logEvent("ad_impression", payload);
            if (!sdk.testMode) {
                long displayedAt = request.displayedAtMs;
                long impressionTimeMs = displayedAt <= 0 ? System.currentTimeMillis() : displayedAt;
                AdHistoryDb history = sdk.sessionTracker;
                String placement = request.showId;

                boolean rewardEligible = request.rewarded;
                String precision = maxAd.getRevenuePrecision();
                // Only exact, estimated or publisher_defined precision is stored as a history
                // sample, and the insert runs on the history executor.
                if (Double.isFinite(revenue)
                        && revenue >= 0.0d
                        && ("exact".equals(precision)
                        || "estimated".equals(precision)
                        || "publisher_defined".equals(precision))) {
                    history.executor.execute(
                            new SampleInsertTask(history, placement, rewardEligible, impressionTimeMs, revenue)
                    );
                }
                // Three running totals are read from prefs under troas.<event>; unparsable or
                // negative stored values count as zero.
                BigDecimal[] accumulated = new BigDecimal[3];
                for (int i = 0; i < 3; i++) {
                    String cached = sharedPreferences.getString("troas." + KosBridge.troasEvents[i], "0");
                    BigDecimal cachedValue;
                    try {
                        cachedValue = new BigDecimal(cached);
                        if (cachedValue.signum() < 0) cachedValue = BigDecimal.ZERO;
                    } catch (RuntimeException ignored) {
                        cachedValue = BigDecimal.ZERO;
                    }
                    accumulated[i] = cachedValue;
                }

                // Totals that reached their threshold are reported and reset.
                BigDecimal[] spent = new BigDecimal[3];
                if (Double.isFinite(revenue) && revenueSign > 0) {
                    // String.valueOf keeps the double's short decimal form: 0.0012 adds exactly
                    // 0.0012 rather than its binary expansion.
                    BigDecimal paid = new BigDecimal(String.valueOf(revenue));
                    for (int i = 0; i < 3; i++) {
                        BigDecimal next = accumulated[i].add(paid);
                        // Example: with a threshold of 0.01, a total of 0.009 plus 0.002 gives
                        // 0.011, which is reported, and the total resets to zero.
                        if (next.compareTo(KosBridge.troasThresholds[i]) >= 0) {
                            spent[i] = next;
                            accumulated[i] = BigDecimal.ZERO;
                        } else {
                            accumulated[i] = next;
                        }
                    }
                }

                SharedPreferences.Editor editor = sharedPreferences.edit();
                for (int i = 0; i < 3; i++) {
                    editor.putString("troas." + KosBridge.troasEvents[i], accumulated[i].toPlainString());
                }
                // Threshold events are logged only after the new totals are committed, so a batch
                // is never reported without its reset being saved.
                if (!editor.commit()) {
                    Log.e("", "troas_persist_failed");
                } else {
                    for (int i = 0; i < 3; i++) {
                        BigDecimal spentBatch = spent[i];
                        if (spentBatch != null) {
                            sdk.logEvent(KosBridge.troasEvents[i],
                                    GrsSdk.json("value", spentBatch.doubleValue(), "currency", ""));
                        }
                    }
                }
            }
            request.impressionRecorded = true;
        }
        // Positive, non-test revenue is saved under paid.<showId> before it is marked as recorded;
        // if the commit fails, revenueRecorded stays false and OnSdkPaid is not posted.
        if (revenue > 0.0 && !sdk.testMode && !sharedPreferences.edit().putString("paid." + request.showId, payload.toString()).commit()) {
            Log.e("", "paid_persist_failed");
            return;
        }
        request.revenueRecorded = true;
        GrsSdk.postMessage("OnSdkPaid", payload);
    }

    @Override
    public final void onCreativeIdGenerated(String creativeId, MaxAd maxAd) {
        String canonicalCreativeId = creativeId;
        MaxAd ad = maxAd;
        // A creative id that arrives through the review listener is recorded with an empty show
        // id.
        GrsSdk.recordCreativeIds(this.manager, ad, "", canonicalCreativeId);
    }
}
