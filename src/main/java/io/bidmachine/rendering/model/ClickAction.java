package io.bidmachine.rendering.model;

/**
 * Defines the action that will be executed on click
 */
public enum ClickAction {
    REDIRECT,
    /**
     * Two actions only; ordinals 0 and 1 follow declaration order.
     */
    COPY_TO_CLIPBOARD
}
