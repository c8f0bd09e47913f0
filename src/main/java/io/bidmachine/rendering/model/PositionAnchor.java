package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Position anchors for edges and centers, each paired with the string key that getKey returns.
 */
public enum PositionAnchor implements KeyedValue {

    Left("left"),
    Top("top"),
    Right("right"),
    Bottom("bottom"),
    CenterX("centerX"),
    CenterY("centerY"),
    ;

    public final String key;

    PositionAnchor(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
