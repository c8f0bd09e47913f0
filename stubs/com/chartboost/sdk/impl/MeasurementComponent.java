// Stand-in for Chartboost's MeasurementComponent (the SDK measurement component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class MeasurementComponent {
    public MeasurementComponent(
            android.content.Context context,
            Object privacyPresenter,
            Object observer,
            Object initInstallRequest,
            Object interceptor,
            Object networkService,
            Object providerInstallerHelper,
            Object networkResultHandler,
            Object viewProtocolHandler) {
    }
}
