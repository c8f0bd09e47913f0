// Stand-in for Chartboost's DeviceComponent (the SDK device component): built from its dependencies, which the SDK's other modules use.
package com.chartboost.sdk.impl;

public final class DeviceComponent {
    public DeviceComponent(
            android.content.Context context,
            Object deviceInfoProvider) {
    }
}
