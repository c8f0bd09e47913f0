package io.bidmachine.rendering.model.animation.effect;

import io.bidmachine.util.KeyedValue;

/**
 * Effect directions (left, right, up and down), each paired with the string key that getKey
 * returns.
 */
public enum EffectDirection implements KeyedValue {

    Left("left"),
    Right("right"),
    Up("up"),
    Down("down");

    public final String key;

    EffectDirection(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

}
