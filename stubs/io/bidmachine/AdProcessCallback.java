// Stand-in for BidMachine's AdProcessCallback.
package io.bidmachine;

public interface AdProcessCallback {
    void processLoadSuccess();

    void processShown();

    void processFinished();

    void processClosed();
}
