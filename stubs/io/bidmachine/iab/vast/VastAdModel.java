// Stand-in for BidMachine's VAST ad model.
package io.bidmachine.iab.vast;

public class VastAdModel {
}
