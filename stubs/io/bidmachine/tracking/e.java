// Stand-in for BidMachine's tracking event time (start, finish).
package io.bidmachine.tracking;

public class e {
    public long a;
    public long b;
}
