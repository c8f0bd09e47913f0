// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.ads.networks.adaptiverendering;

public class f {
    public final int kind;

    public f(int kind) { this.kind = kind; }
}
