// Stand-in for Chartboost's CacheComponent (the SDK cache component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class CacheComponent {
    public CacheComponent(
            Object settings,
            java.util.concurrent.ExecutorService executorService,
            Object tracker,
            Object configProvider) {
    }
}
