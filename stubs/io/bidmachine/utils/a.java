// Stand-in for BidMachine's BMError under its short name (the same AdError): c whether it is tracked, a_4 its code; p and q the rendering load and show failures.
package io.bidmachine.utils;

public class a extends AdError {
    public static final a p = new a(107, "Rendering failed to load");
    public static final a q = new a(109, "Rendering failed to show");

    public boolean c = true;
    public int a_4 = -1;

    public a(String message) { super(-1, message); }

    private a(int code, String message) {
        super(code, message);
        a_4 = code;
    }

    public static a c(String message) { return new a(message); }
}
