// Stand-in for BidMachine's AdRequest: its log-message helpers.
package io.bidmachine;

public class AdRequest {
    public static String c() { return "AdRequest expired"; }

    public static String f() { return "AdRequest destroyed"; }

    public static String h() { return "AdRequest loaded"; }
}
