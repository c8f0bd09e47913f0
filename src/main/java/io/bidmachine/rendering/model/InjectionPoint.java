package io.bidmachine.rendering.model;

/**
 * Enum of four injection points: document start, document end, inline tag and runtime.
 */
public enum InjectionPoint {
    DocumentStart,
    DocumentEnd,
    InlineTag,
    Runtime
}
