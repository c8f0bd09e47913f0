// Stand-in for BidMachine's CloseableViewListener.
package io.bidmachine.iab.view;

public interface CloseableViewListener {
    void onCloseClick();

    void onCountdownFinished();
}
