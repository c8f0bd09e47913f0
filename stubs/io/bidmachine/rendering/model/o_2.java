// Stand-in for BidMachine Rendering's obfuscated broken-creative event.
package io.bidmachine.rendering.model;

public class o_2 {
    public final String reason;

    public o_2(String reason) { this.reason = reason; }
}
