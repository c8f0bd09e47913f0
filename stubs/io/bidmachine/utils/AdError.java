// Stand-in for BidMachine's AdError (BMError): code, message, whether it is tracked, and a nested error.
package io.bidmachine.utils;

public class AdError {
    public final int code;
    public final String message;
    public final boolean tracked;
    public final AdError extended;

    public AdError(int code, String message, boolean tracked, AdError extended) {
        this.code = code;
        this.message = message;
        this.tracked = tracked;
        this.extended = extended;
    }

    public AdError(int code, String message) {
        this(code, message, true, null);
    }

    public static AdError fromMessage(String message) {
        return new AdError(-1, message);
    }

    @Override
    public String toString() { return message; }
}
