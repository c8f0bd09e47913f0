// Stand-in for AppLovin MAX's terms and privacy policy flow settings: holds the values the app sets.
package com.applovin.sdk;

import android.net.Uri;

public final class AppLovinTermsAndPrivacyPolicyFlowSettings {
    private boolean enabled;
    private boolean showAlertInGdpr;
    private Uri privacyPolicyUri;
    private Uri termsOfServiceUri;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only stored in this stub; unlike MAX, no terms, privacy or consent alert is ever shown.
     */
    public void setShowTermsAndPrivacyPolicyAlertInGdpr(boolean show) {
        showAlertInGdpr = show;
    }

    public void setPrivacyPolicyUri(Uri uri) {
        privacyPolicyUri = uri;
    }

    public Uri getPrivacyPolicyUri() {
        return privacyPolicyUri;
    }

    public void setTermsOfServiceUri(Uri uri) {
        termsOfServiceUri = uri;
    }

    public Uri getTermsOfServiceUri() {
        return termsOfServiceUri;
    }
}
