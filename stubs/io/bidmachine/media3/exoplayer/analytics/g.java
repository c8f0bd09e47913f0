// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.exoplayer.analytics;

public class g {
    public Object y() { return null; }

    public void z(Object eventTime, int event, Object listener) {}
}
