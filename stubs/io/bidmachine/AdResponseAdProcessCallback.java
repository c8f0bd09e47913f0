// Stand-in for BidMachine's ad-response process callback (shrunk name h for its lazy value per kind): gives nothing.
package io.bidmachine;

public class AdResponseAdProcessCallback {
    public static Object h(int kind, AdResponse response) {
        return null;
    }
}
