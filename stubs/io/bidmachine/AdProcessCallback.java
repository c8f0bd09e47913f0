// Stand-in for BidMachine's AdProcessCallback.
package io.bidmachine;

public interface AdProcessCallback {
    void processLoadSuccess();

    void processShown();

    void processFinished();

    void processClosed();

    void processExpired();

    void processLoadFail(io.bidmachine.utils.a error);

    void processShowFail(io.bidmachine.utils.a error);
}
