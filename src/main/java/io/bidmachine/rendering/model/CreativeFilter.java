/*
 * Creative filter choices, each paired with the fixed string key that getKey returns.
 */
package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

public enum CreativeFilter implements KeyedValue {

    ValidCreative("valid_creative"),
    BrokenCreative("broken_creative"),
    AnyCreative("any_creative"),
    Never("never");

    public final String key;

    CreativeFilter(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
