package io.bidmachine.rendering.model;

/**
 * Declares no methods, so any class can implement it freely.
 */
public interface ModelComponent {
    //dummy interface
}
