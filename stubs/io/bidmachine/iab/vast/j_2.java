// Stand-in for a BidMachine VAST error: a is its code.
package io.bidmachine.iab.vast;

public class j_2 {
    public int a;

    public j_2(int code) {
        a = code;
    }
}
