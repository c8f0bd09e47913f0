package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Swipe directions, each paired with a string key for the side where the swipe ends.
 */
public enum SwipeDirection implements KeyedValue {

    /**
     * The key names the end side, so LeftRight uses right and BottomTop uses top.
     */
    LeftRight("right"),
    TopBottom("bottom"),
    RightLeft("left"),
    BottomTop("top");

    public final String key;

    SwipeDirection(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

}
