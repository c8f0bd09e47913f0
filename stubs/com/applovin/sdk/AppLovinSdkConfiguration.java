// Stand-in for AppLovin MAX's AppLovinSdkConfiguration: outside regulated regions and not in test mode unless the
// system properties applovin.consent_geography (GDPR/OTHER/UNKNOWN) or applovin.test_mode say otherwise.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    private final ConsentFlowUserGeography geography =
            ConsentFlowUserGeography.valueOf(System.getProperty("applovin.consent_geography", "OTHER"));
    private final boolean testMode = Boolean.getBoolean("applovin.test_mode");

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return geography;
    }

    public boolean isTestModeEnabled() {
        return testMode;
    }
}
