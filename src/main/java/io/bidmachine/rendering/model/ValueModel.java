package io.bidmachine.rendering.model;

/** Marker interface for value models */
public interface ValueModel { }
