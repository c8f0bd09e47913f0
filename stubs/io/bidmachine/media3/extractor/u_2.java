// Stand-in for a BidMachine media3 internal class used by app.dispatch.ResourceHolder: seek map.
package io.bidmachine.media3.extractor;

public class u_2 {
}
