// Stand-in for Chartboost's ContextComponent (the SDK context component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class ContextComponent {
    public ContextComponent(
            android.content.Context context,
            java.util.concurrent.Executor backgroundExecutor,
            SessionComponent session,
            MeasurementComponent measurement,
            Object observer) {
    }
}
