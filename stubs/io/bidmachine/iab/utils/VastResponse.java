// Stand-in for BidMachine's IAB VAST response.
package io.bidmachine.iab.utils;

public class VastResponse {
}
