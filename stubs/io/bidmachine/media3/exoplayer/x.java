// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.exoplayer;

public class x {
    public io.bidmachine.media3.exoplayer.analytics.g y;
    public Holder[] c = new Holder[0];

    public static class Holder {
        public Object e;
    }
}
