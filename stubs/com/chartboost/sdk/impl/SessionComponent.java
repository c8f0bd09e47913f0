// Stand-in for Chartboost's SessionComponent (the SDK session component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class SessionComponent {
    public SessionComponent(
            android.content.Context context,
            android.os.Handler uiHandler,
            Object deviceInfoProvider,
            Object networkService,
            Object initInstallRequest,
            Object initRequest,
            Object sdkConfig,
            Object providerInstallerHelper,
            Object rewardedRequest,
            kotlin.Lazy<IdProvider> idProvider,
            StorageComponent storage,
            CacheComponent cache,
            Object adTraitsTask,
            DeviceComponent device,
            Object observer,
            Object interceptor,
            Object privacyRequest,
            Object settings,
            java.util.concurrent.Executor backgroundExecutor) {
    }
}
