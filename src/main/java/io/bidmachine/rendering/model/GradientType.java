package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Gradient kinds, each paired with the lowercase string key that getKey returns.
 */
public enum GradientType implements KeyedValue {

    Linear("linear"),
    Radial("radial"),
    Bilinear("bilinear");

    public final String key;

    GradientType(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
