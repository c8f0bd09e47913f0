package io.bidmachine.rendering.model;

/**
 * Six screen anchor positions, three along the top edge and three along the bottom.
 */
public enum ScreenAnchor {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
}
