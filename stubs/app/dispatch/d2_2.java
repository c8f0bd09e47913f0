// Stand-in for BidMachine's obfuscated fullscreen ad callback: c holds the AdProcessCallback.
package app.dispatch;

public class d2_2 implements io.bidmachine.unified.h_2 {
    public Object c;

    public void u(Object error) {}

    public void v(Object error) {}

    public void t() {}

    @Override
    public void onAdClicked() {}
}
