// Stand-in for BidMachine's MraidOrientationProperties.
package io.bidmachine.iab.mraid;

public class MraidOrientationProperties {
}
