// Stand-in for Chartboost's OpenMeasurementComponent (the SDK open-measurement component).
package com.chartboost.sdk.impl;

public interface OpenMeasurementComponent {
    Object interceptor();
}
