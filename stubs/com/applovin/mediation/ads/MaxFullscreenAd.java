// Stand-in for AppLovin MAX's full-screen ad core: loads a blank ad and makes the callbacks a real one makes, on the
// main looper. noFill (or system property applovin.max.no_fill) makes loads fail with 204; revenue sets each ad's value;
// silent makes loads and shows never answer; lastCustomData keeps the custom data of the last show.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every load here succeeds on the next main-looper turn without any request unless noFill is set,
 * and each shown ad hides itself after displayMs and never reports a click, unlike MAX, where the
 * ad server decides fill and the user taps or closes the ad.
 */
public abstract class MaxFullscreenAd {
    public static volatile boolean noFill = Boolean.getBoolean("applovin.max.no_fill");
    public static volatile double revenue = Double.parseDouble(System.getProperty("applovin.max.revenue", "0.002"));
    public static volatile long displayMs = Long.getLong("applovin.max.display_ms", 0L);
    public static volatile boolean silent;
    public static volatile String lastCustomData;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private Ad ad;
    private boolean loading;
    private boolean showing;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        reviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public boolean isReady() {
        return ad != null && !showing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isShowing() {
        return showing;
    }

    public void loadAd() {
        if (loading || showing) return;
        loading = true;
        // With silent set, loading stays true, so later loadAd calls return at once and no load
        // ever answers.
        if (silent) return;
        MAIN.post(() -> {
            loading = false;
            if (noFill) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new Error(204, "No Fill"));
                return;
            }
            ad = new Ad(adUnitId, format, revenue);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void showAd(String placement, String customData, Activity activity) {
        Ad shown = ad;
        if (shown == null || showing) {
            MAIN.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(shown, new Error(-24, "Ad not ready"));
            });
            return;
        }
        shown.placement = placement;
        lastCustomData = customData;
        showing = true;
        if (silent) return;
        MAIN.post(() -> {
            if (listener != null) listener.onAdDisplayed(shown);
            if (reviewListener != null) reviewListener.onCreativeIdGenerated(shown.reviewCreativeId, shown);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
        });
        MAIN.postDelayed(() -> {
            if (format == MaxAdFormat.REWARDED && listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(shown, new Reward());
            }
            showing = false;
            ad = null;
            if (listener != null) listener.onAdHidden(shown);
        }, displayMs);
    }

    static final class Ad implements MaxAd {
        final String adUnitId;
        final MaxAdFormat format;
        final double value;
        final String creativeId = UUID.randomUUID().toString();
        final String reviewCreativeId = UUID.randomUUID().toString();
        String placement;

        Ad(String adUnitId, MaxAdFormat format, double value) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.value = value;
        }

        public MaxAdFormat getFormat() {
            return format;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        /**
         * The network name and revenue precision are fixed in this stub; MAX reports the network
         * that served each ad.
         */
        public String getNetworkName() {
            return "AppLovin";
        }

        public double getRevenue() {
            return value;
        }

        public String getRevenuePrecision() {
            return "exact";
        }

        public String getCreativeId() {
            return creativeId;
        }

        public String getAdReviewCreativeId() {
            return reviewCreativeId;
        }

        public String getPlacement() {
            return placement;
        }
    }

    static final class Error implements MaxError {
        final int code;
        final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    static final class Reward implements MaxReward {
        public String getLabel() {
            return "";
        }

        public int getAmount() {
            return 0;
        }
    }
}
