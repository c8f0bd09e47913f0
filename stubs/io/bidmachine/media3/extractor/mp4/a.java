// Stand-in for media3's SampleSizeBox (BidMachine's copy).
package io.bidmachine.media3.extractor.mp4;

public interface a {
    int getFixedSampleSize();

    int getSampleCount();

    int readNextSampleSize();
}
