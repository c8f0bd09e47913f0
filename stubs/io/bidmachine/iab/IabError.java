// Stand-in for BidMachine's IabError: a code and a message.
package io.bidmachine.iab;

public class IabError {
    public final int code;
    public final String message;

    public IabError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static IabError create(String message) { return new IabError(0, message); }

    @Override
    public String toString() { return code + ": " + message; }
}
