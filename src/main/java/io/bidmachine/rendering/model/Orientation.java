/*
 * Target orientations, each pairing a string key with an ActivityInfo screen-orientation constant.
 */
package io.bidmachine.rendering.model;

import android.content.pm.ActivityInfo;

import io.bidmachine.util.KeyedValue;

/**
 * [portrait] - target device orientation reference
 * [landscape] - target device orientation reference
 */
public enum Orientation implements KeyedValue {

    Portrait("portrait", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    Landscape("landscape", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    ;

    public final String key;
    /**
     * Sensor-based constant, so the device may turn to either the portrait or the landscape
     * direction of the chosen orientation instead of a single fixed one.
     */
    public final int code;

    Orientation(String key, int code) {
        this.key = key;
        this.code = code;
    }

    @Override
    public String getKey() {
        return key;
    }
}
