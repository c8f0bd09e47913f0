// Stand-in for BidMachine's internal MraidAdView: sends a pending script.
package io.bidmachine.iab.mraid;

public class MraidAdView {
    public String e_3;
    public String sent;
    public android.content.Context context;

    public io.bidmachine.iab.b_2 error;

    public void a(io.bidmachine.iab.b_2 error) {
        this.error = error;
    }

    public android.content.Context q() {
        return context;
    }

    public void b(String script, Runnable done) {
        sent = script;
        if (done != null) done.run();
    }
}
