// Stand-in for Chartboost's StorageComponent (the SDK storage component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class StorageComponent {
    public StorageComponent(
            Object settings,
            java.util.concurrent.ExecutorService executorService,
            Object tracker,
            Object configProvider) {
    }
}
