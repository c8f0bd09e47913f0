package app.scaling;

/**
 * How a source is scaled into a destination: to fit inside it, or to fill it.
 */
public enum ScalingMode {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL
}
