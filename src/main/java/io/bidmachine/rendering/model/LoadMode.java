package io.bidmachine.rendering.model;

/**
 * Enum of two load modes, PRELOAD and STREAM.
 */
public enum LoadMode {
    PRELOAD,
    STREAM
}
