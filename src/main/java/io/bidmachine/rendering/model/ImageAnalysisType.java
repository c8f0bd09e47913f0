package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyedValue;

/**
 * Image analysis kinds, each paired with the snake_case string key that getKey returns.
 */
public enum ImageAnalysisType implements KeyedValue {

    ColorHistogram("color_histogram"),
    BrightnessVariance("brightness_variance"),
    EdgeDetection("edge_detection");

    public final String key;

    ImageAnalysisType(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
