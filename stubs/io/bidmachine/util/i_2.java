// Stand-in for BidMachine's obfuscated rendering error.
package io.bidmachine.util;

public class i_2 {
    public final String message;

    public i_2(String message) { this.message = message; }
}
