package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Load strategies (full, partial and stream), each paired with the string key that getKey returns.
 */
public enum LoadStrategy implements KeyedValue {

    FullLoad("full_load"),
    PartialLoad("partial_load"),
    StreamLoad("stream_load");

    public final String key;

    LoadStrategy(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
