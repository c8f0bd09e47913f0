// Stand-in for Chartboost's TrackerComponent (the SDK tracker component).
package com.chartboost.sdk.impl;

public interface TrackerComponent {
    Object tracker();
}
