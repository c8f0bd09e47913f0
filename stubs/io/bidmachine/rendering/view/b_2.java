// Stand-in for BidMachine's obfuscated rendering view companion.
package io.bidmachine.rendering.view;

public final class b_2 {
    public static final Object e = new Object();
}
