// Stand-in for BidMachine's IabError under its short name: b is its message.
package io.bidmachine.iab;

public class b_2 extends IabError {
    public String b;

    public b_2() { super(0, null); }
}
