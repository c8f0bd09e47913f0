package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Processing modes, parallel or sequence, each paired with the string key that getKey returns.
 */
public enum ProcessingMode implements KeyedValue {

    Parallel("parallel"),
    Sequence("sequence"),
    ;

    public final String key;

    ProcessingMode(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
