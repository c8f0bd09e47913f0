// Stand-in for BidMachine's internal MraidAdView: sends a pending script.
package io.bidmachine.iab.mraid;

public class MraidAdView {
    public String e_3;
    public String sent;

    public void b(String script, Runnable done) {
        sent = script;
        if (done != null) done.run();
    }
}
