// Stand-in for BidMachine's IabError: b is its message.
package io.bidmachine.iab;

public class b_2 {
    public String b;
}
