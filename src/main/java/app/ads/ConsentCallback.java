package app.ads;

import android.content.Context;

import app.ui.DispatchRunnable;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.function.Consumer;

/** Listener and continuation adapters for the ads privacy flow. */
public final class ConsentCallback implements Consumer {
    public final ConsentGate gate;
    public final int kind;

    public ConsentCallback(ConsentGate gate, int kind) {
        this.kind = kind;
        this.gate = gate;
    }

    @Override
    public final void accept(Object value) {
        // kind 0 handles the init outcome, kind 1 a pre-check result, and any other kind a gate
        // request result.
        switch (kind) {
            case 0 -> {
                String error = (String) value;
                // A null error is stored as "", so both null and "" count as success.
                gate.infoRequestInFlight=false;gate.statusMessage=error!=null?error:"";gate.formRequired=gate.statusMessage.isEmpty();
                gate.notifyGateChanged();gate.evaluate();
                // DelayedTask2 is posted 30 s later, but only after a failed init.
                if (!gate.formRequired) gate.host.handler.postDelayed(gate.retry, 30000);
            }
            case 1 -> {
                ConsentGate gate=this.gate; ConsentManager owner=gate.host;
                String preResult=(String)value; gate.formShowing=false;
                if (gate.sessionActive) {
                    // Each new 12 s timeout is posted with a freshly incremented generation.
                    final int token=++gate.generation;
                    owner.handler.postDelayed(new DispatchRunnable(token,10,gate),12000);
                }
                // A non-null pre-check result is an error: it is recorded and ends the flow.
                if (preResult!=null) {
                    gate.completeCallback(preResult); gate.finishWithStatus(preResult);

                } else {
                    Boolean consent=gate.resolveUserConsent(); if(consent!=null){
                        final boolean allowed=consent.booleanValue();
                        final Context context=owner.appContext;
                        // AppLovin is written only when consent is unset or differs. interstitialPending
                        // is raised then, and the change is applied at once only when the SDK is
                        // ready.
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

                    }
                    // completeCallback(null) answers the waiting caller with success before the gate is re-evaluated.
                    gate.completeCallback(null);gate.notifyGateChanged();gate.evaluate();
                }
            }
            default -> {
                String error=(String) value;
                // A null result lets the flow continue through evaluate, while a non-null one
                // finishes it with that error.
                if(error!=null)gate.finishWithStatus(error);else gate.evaluate();
            }
        }
    }
}
