/*
 * Handles three asynchronous results for ConsentGate, chosen by kind: a Brazil dialog answer (0),
 * a consent form answer (1), and a region lookup (any other kind). Each result carries a token
 * captured when it was requested, and it is checked against the gate's current requestId or
 * pendingCount so that answers from superseded requests are not applied. Kinds 0 and 1 first clear
 * formShowing and, while a session is active, re-arm the 12 s timeout under a new generation
 * before acting on the answer.
 */
package app.ads;

import android.content.Context;

import app.ui.DispatchRunnable;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.function.Consumer;

/** Listener and continuation adapters for the ads privacy flow. */
public final class ConsentResultCallback implements Consumer {
    public final int token;
    public final ConsentGate gate;
    public final int kind;

    public ConsentResultCallback(ConsentGate gate, int token, int kind) {
        this.kind = kind;
        this.gate = gate;this.token = token;
    }

    @Override
    public final void accept(Object value) {
        switch(kind){
            case 0-> {
                Boolean wraSet=(Boolean) value;ConsentGate gate=this.gate;
                ConsentManager owner=gate.host;gate.formShowing=false;
                if(gate.sessionActive){final int timeoutToken=
                        ++gate.generation;owner.handler.postDelayed(new
                                DispatchRunnable(timeoutToken,10,gate),12000);}
                // A stale requestId or a region that no longer needs Brazil consent ends both the
                // waiting caller and the gate with region_changed.
                if(gate.requestId!=token||!gate.requiresBrazilConsent()) {
                    gate.completeCallback("region_changed");
                    gate.finishWithStatus("region_changed");
                }
                else if(wraSet==null){gate.completeCallback("cancelled");
                    gate.finishWithStatus("cancelled");}
                else{boolean allowed=
                        wraSet.booleanValue();
                    // commit writes synchronously and returns false on failure, which becomes
                    // storage_error. The record keeps the policy tag, the source, the choice and
                    // the time.
                    final boolean persisted=
                            ((owner.privacyPrefs.edit()).putString("policy",
                                            "ad_privacy_v1")
                                    .putString("source","br_dialog")
                                    .putBoolean("allowed",allowed)
                                    .putLong("recorded_at",
                                            System.currentTimeMillis()))
                                    .commit();
                    if(!persisted){
                        gate.completeCallback("storage_error");gate.finishWithStatus("storage_error");
                    }else{
                        final Context context=owner.appContext;
                        // AppLovin is written only when consent is unset or differs. State is
                        // applied at once only when the SDK is ready; otherwise interstitialPending stays
                        // set.
                        if(!AppLovinPrivacySettings.isUserConsentSet(context)
                                ||AppLovinPrivacySettings.hasUserConsent(
                                        context)!=allowed){
                            AppLovinPrivacySettings.setHasUserConsent(
                                    allowed,context);
                            GrsSdk sdk=owner.callback.owner;
                            sdk.interstitialPending=true;
                            if(sdk.maxInitialized){
                                sdk.applyConsent();
                                sdk.reloadAdsIfPending();
                                sdk.sendRewardedAvailability();
                            }
                        }
                        // pendingDialog is cleared only after the choice is stored, so a failed
                        // write leaves the dialog still owed.
                        gate.pendingDialog=false;
                        gate.completeCallback(null);gate.notifyGateChanged();gate.evaluate();
                    }
                }

            }
            case 1-> {
                Boolean consent=(Boolean) value; ConsentGate gate=this.gate; gate.formShowing=false;
                if (gate.sessionActive) gate.host.handler.postDelayed(
                        new DispatchRunnable(++gate.generation,10,gate),12000);
                // For an inactive session or a mismatched pendingCount the answer is dropped
                // without finishing; the gate is only re-evaluated.
                if (!gate.sessionActive || token!=gate.pendingCount)
                { gate.notifyGateChanged(); gate.evaluate(); break; }
                if (consent==null) {gate.finishWithStatus("cancelled");return;}

                // TRUE starts a gate request whose ConsentCallback kind 2 finishes with any error
                // it gets, or re-evaluates on null.
                if (Boolean.TRUE.equals(consent)) {gate.requestGate(new ConsentCallback(gate,2)); }
                else gate.evaluate();
                gate.notifyGateChanged();
            }
            default->{
                String region=(String) value; ConsentGate gate=this.gate;
                // A lookup whose token no longer matches requestId is ignored, and updateInFlight
                // stays set for the newer request.
                if (token==gate.requestId) {
                    gate.updateInFlight=false;gate.initialized=true;
                    gate.regionCode=ConsentVendorIds.normalizeRegion(region);
                    gate.notifyGateChanged();
                    gate.evaluate();
                }

            }
        }
    }
}
