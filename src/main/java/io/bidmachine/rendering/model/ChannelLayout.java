/*
 * Enum holding one channel layout constant, RGB_STRIP.
 */
package io.bidmachine.rendering.model;

public enum ChannelLayout {
    RGB_STRIP
}
