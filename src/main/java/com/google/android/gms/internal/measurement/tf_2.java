package com.google.android.gms.internal.measurement;

import app.ads.AdLoader2;
import app.ads.AdShowRequest;
import app.ads.CellSpec;
import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;

import org.json.JSONObject;

/**
 * Ad presenter for one format: the original slot (d) and, in the dual variant, a tier slot (e) whose unit and value
 * floor come from the applied tier policy's table row for the 48 h eCPM.
 */
public final class tf_2 {
    public final GrsSdk h;
    public final boolean rewarded;
    public AdLoader2 d;
    public AdLoader2 e;

    public tf_2(GrsSdk sdk, boolean rewarded, String unitId, double ecpm) {
        this.h = sdk;
        this.rewarded = rewarded;
        this.d = new AdLoader2(sdk, this, rewarded, unitId, 0, true);
        if (sdk.bucketEligible) {
            boolean optimized = sdk.exoPlayer != null && "optimized_v2".equals(sdk.exoPlayer.e);
            CellSpec[] tiers = rewarded
                    ? (optimized ? PlayGamesBridge.levelTiersExtended : PlayGamesBridge.levelTiersPrimary)
                    : (optimized ? PlayGamesBridge.levelTiers : PlayGamesBridge.levelTiersSecondary);
            CellSpec row = tiers[tiers.length - 1];
            for (CellSpec tier : tiers) {
                if (ecpm <= tier.width) {
                    row = tier;
                    break;
                }
            }
            this.e = new AdLoader2(sdk, this, rewarded, row.label, row.height, false);
        }
    }

    /** Whether a slot has an ad ready. */
    public final boolean i() {
        return d.isReady() || (e != null && e.isReady());
    }

    /** Preloads every slot. */
    public final void f(int reason) {
        d.requestLoad(reason, "", false);
        if (e != null) e.requestLoad(reason, "", false);
    }

    /** Drops every slot's ad (e.g. after a consent change) by replacing its loader. */
    public final void k() {
        j(d);
        if (e != null) j(e);
    }

    /** Replaces a slot's loader with a fresh one for the same unit and returns it. */
    public final AdLoader2 j(AdLoader2 old) {
        AdLoader2 fresh = new AdLoader2(old.manager, this, old.rewarded, old.adUnitId, old.valueFloor, old.originalTier);
        old.destroyed = true;
        GrsSdk.mainHandler.removeCallbacks(old.retryTask);
        if (d == old) {
            d = fresh;
        } else if (e == old) {
            e = fresh;
        }
        return fresh;
    }

    /** Picks the ready slot with the higher load quote for a show and records the candidates on the request. */
    public final AdLoader2 n(AdShowRequest request) {
        boolean originalReady = d.isReady();
        boolean tierReady = e != null && e.isReady();
        request.candidateCount = (originalReady ? 1 : 0) + (tierReady ? 1 : 0);
        request.originalQuoteUsd = originalReady ? d.loadQuoteUsd : -1;
        request.tierQuoteUsd = tierReady ? e.loadQuoteUsd : -1;
        if (tierReady && (!originalReady || e.loadQuoteUsd > d.loadQuoteUsd)) return e;
        return originalReady ? d : null;
    }

    /** The slots' state for a show result. */
    public final JSONObject h(String requestId) {
        JSONObject result = GrsSdk.json("request_id", requestId, "ad_format", rewarded ? "rewarded" : "interstitial",
                "slot_state", d.getState(), "slot_error_code", d.lastErrorCode);
        if (e != null) {
            GrsSdk.put(result, "tier_slot_state", e.getState());
            GrsSdk.put(result, "tier_slot_error_code", e.lastErrorCode);
        }
        return result;
    }
}
