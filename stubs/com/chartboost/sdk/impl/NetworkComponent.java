// Stand-in for Chartboost's NetworkComponent (the SDK network component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class NetworkComponent {
    public NetworkComponent(
            SessionComponent session,
            Object settings,
            java.util.concurrent.ExecutorService executorService,
            Object tracker,
            Object providerInstallerHelper) {
    }
}
