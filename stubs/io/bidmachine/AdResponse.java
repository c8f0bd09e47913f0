// Stand-in for BidMachine's ad response, only handed on by a merged dispatch class.
package io.bidmachine;

public class AdResponse {}
