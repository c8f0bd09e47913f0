package io.bidmachine.rendering.model;

/**
 * Marker interface to apply type context to model.
 */
public interface ModelTag { }
