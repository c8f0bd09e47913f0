/*
 * Gives a fixed sample size, a sample count and successive per-sample sizes.
 */
package app.media.mp4;

public interface SampleSizeSource {

    int getFixedSampleSize();

    int getSampleCount();

    int readNextSampleSize();
}
