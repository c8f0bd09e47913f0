/*
 * Horizontal alignments, each pairing a string key with an android.view.Gravity flag.
 */
package io.bidmachine.rendering.model;

import android.view.Gravity;

import io.bidmachine.util.KeyedValue;

public enum HorizontalAlignment implements KeyedValue {

    Left("left", Gravity.LEFT),
    Center("center", Gravity.CENTER_HORIZONTAL),
    Right("right", Gravity.RIGHT),
    ;

    public final String key;
    /**
     * Gravity constant for this alignment; for example, Center holds Gravity.CENTER_HORIZONTAL.
     */
    public final int code;

    HorizontalAlignment(String key, int code) {
        this.key = key;
        this.code = code;
    }

    @Override
    public String getKey() {
        return key;
    }
}
