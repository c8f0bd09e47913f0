package io.bidmachine.rendering.model;

/**
 * Marker interface to show that this model can be used as some source object in render
 */
public interface RenderSource {  }
