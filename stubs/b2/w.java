// Stand-in for BidMachine's obfuscated IabError to BMError mapping.
package b2;

public final class w {
    public static io.bidmachine.utils.a z(io.bidmachine.iab.b_2 error) { return io.bidmachine.utils.a.c(error.b); }
}
