// Stand-in for Google UMP's ConsentInformation: status, ad permission and the info update call.
package com.google.android.ump;

import android.app.Activity;

/**
 * Only part of UMP's ConsentInformation; the real interface also has reset and
 * isConsentFormAvailable, which are absent here.
 */
public interface ConsentInformation {
    final class ConsentStatus {
        public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
    }

    enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    int getConsentStatus();

    boolean canRequestAds();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);
}
