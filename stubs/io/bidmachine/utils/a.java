// Stand-in for BidMachine's BMError: c whether it is tracked, a_4 its code.
package io.bidmachine.utils;

public class a {
    public final String message;
    public boolean c = true;
    public int a_4 = -1;

    public a(String message) { this.message = message; }

    public static a c(String message) { return new a(message); }

    @Override
    public String toString() { return message; }
}
