package io.bidmachine.rendering.model;

/**
 * Immutable ValueModel that wraps a single int.
 */
public final class IntegerValue implements ValueModel {
    public final int value;

    public IntegerValue(int value) {
        this.value = value;
    }
}
