// Stand-in for BidMachine's OMID media-event tracker of a VAST ad.
package io.bidmachine.internal;

public interface VastEventTracker {
    void onStart(float duration, float volume);

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();
}
