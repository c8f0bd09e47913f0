// Stand-in for BidMachine's obfuscated rendering error: a (and message) is its text.
package io.bidmachine.util;

public class i_2 {
    public final String message;
    public final String a;

    public i_2(String message) {
        this.message = message;
        this.a = message;
    }
}
