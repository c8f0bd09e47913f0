package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Scale modes, each paired with the snake_case string key that getKey returns.
 */
public enum ScaleMode implements KeyedValue {

    None("none"),
    ToFill("to_fill"),
    AspectFill("aspect_fill"),
    AspectFit("aspect_fit");

    public final String key;

    ScaleMode(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
