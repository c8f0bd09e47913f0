// Stand-in for BidMachine's BMError under its short name (the same AdError): c whether it is tracked, a_4 its code.
package io.bidmachine.utils;

public class a extends AdError {
    public boolean c = true;
    public int a_4 = -1;

    public a(String message) { super(-1, message); }

    public static a c(String message) { return new a(message); }
}
