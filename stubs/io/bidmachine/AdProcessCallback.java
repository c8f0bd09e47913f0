// Stand-in for BidMachine's AdProcessCallback.
package io.bidmachine;

import io.bidmachine.utils.AdError;

public interface AdProcessCallback {
    void processLoadSuccess();

    void processShown();

    void processFinished();

    void processClosed();

    void processClicked(Object interactionType, Object clickEvent);

    void processLoadFail(AdError error);

    void processShowFail(AdError error);

    void processExpired();

    void onNetworkViewabilityEvent(Object actionEvent, AdError error);

    void onBrokenCreativeEvent(Object params);
}
