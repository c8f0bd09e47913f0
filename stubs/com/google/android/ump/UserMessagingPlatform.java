// Stand-in for Google UMP's UserMessagingPlatform: outside regulated regions unless debugGeography is 1 (EEA), where the form records consent when shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    /** UMP's DebugGeography: 0 disabled, 1 EEA, 2 not EEA. */
    public static volatile int debugGeography;
    private static Info info;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (info == null || info.context != context.getApplicationContext()) info = new Info(context.getApplicationContext());
        return info;
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Info state = (Info) getConsentInformation(activity);
        state.main.post(() -> listener.onConsentFormDismissed(state.status == ConsentInformation.ConsentStatus.UNKNOWN
                ? new FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not available.") : null));
    }

    /**
     * Shows no form: a REQUIRED status becomes OBTAINED at once, unlike UMP, which first displays
     * the consent form to the user.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Info state = (Info) getConsentInformation(activity);
        state.main.post(() -> {
            if (state.status == ConsentInformation.ConsentStatus.REQUIRED) state.status = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }

    static final class Info implements ConsentInformation {
        final Handler main = new Handler(Looper.getMainLooper());
        final Context context;
        volatile int status = ConsentStatus.UNKNOWN;

        Info(Context context) { this.context = context; }

        @Override public int getConsentStatus() { return status; }

        @Override public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            if (status == ConsentStatus.UNKNOWN) return PrivacyOptionsRequirementStatus.UNKNOWN;
            return debugGeography == 1 ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        /**
         * Decides the status locally from debugGeography, makes no network request and never calls
         * onFailure, unlike UMP, which fetches the status from its server and can report failure.
         */
        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            main.post(() -> {
                boolean eea = debugGeography == 1;
                if (!eea) status = ConsentStatus.NOT_REQUIRED;
                else if (status != ConsentStatus.OBTAINED) status = ConsentStatus.REQUIRED;
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", eea ? 1 : 0).apply();
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }
    }
}
