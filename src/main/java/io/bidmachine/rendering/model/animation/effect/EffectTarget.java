package io.bidmachine.rendering.model.animation.effect;

import io.bidmachine.util.KeyedValue;

/**
 * Effect targets, either the element itself or the screen, each paired with a string key.
 */
public enum EffectTarget implements KeyedValue {

    Self("self"),

    Screen("screen");

    public final String key;

    EffectTarget(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
