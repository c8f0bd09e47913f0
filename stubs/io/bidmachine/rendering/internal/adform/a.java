// Stand-in for BidMachine's obfuscated ad form: i is its listener.
package io.bidmachine.rendering.internal.adform;

public abstract class a {
    public io.bidmachine.rendering.internal.controller.j_2 i;
}
