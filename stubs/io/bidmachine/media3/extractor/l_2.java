// Stand-in for a BidMachine media3 internal class used by app.dispatch.ResourceHolder: extractor output.
package io.bidmachine.media3.extractor;

public interface l_2 {
    a0_2 track(int index, int type);

    void endTracks();

    void t(u_2 seekMap);
}
