/*
 * Handles dismissal of the consent form. On success it marks an interstitial as pending on the
 * owning GrsSdk and, once MAX is initialized, reapplies consent, reloads pending ads and resends
 * rewarded availability. It then reports an outcome string to the callback and posts a ConsentGate
 * refresh to the main-thread handler 200 ms later.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
  public final ConsentCallback callback;
  public final ConsentManager owner;

  public ConsentDismissListener(ConsentManager consentManager, ConsentCallback consentCallback) {
    this.owner = consentManager;
    this.callback = consentCallback;
  }

  @Override
  public final void onConsentFormDismissed(FormError formError) {
    ConsentManager manager = this.owner;
    if (formError == null) {
      // manager.callback is the AttributionListener; its owner field leads to the GrsSdk.
      GrsSdk sdk = manager.callback.owner;
      sdk.interstitialPending = true;
      if (sdk.maxInitialized) {
        sdk.applyConsent();
        sdk.reloadAdsIfPending();
        sdk.sendRewardedAvailability();
      }
    }
    String outcome;
    if (formError == null) {
      outcome = null;
    } else {
      // Error codes 2 and 4 map to network_error and every other code to cmp_error; a null outcome
      // means the form closed without error.
      outcome = (formError.getErrorCode() == 2 || formError.getErrorCode() == 4) ? "network_error" : "cmp_error";
    }

    this.callback.accept(outcome);
    ConsentGate retryTask = manager.flow;
    // Task type 0 makes DelayedTask2 call refresh on the gate.
    DelayedTask2 task = new DelayedTask2(retryTask, 0);
    manager.handler.postDelayed(task, 200);
  }
}
