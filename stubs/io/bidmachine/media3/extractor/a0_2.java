// Stand-in for a BidMachine media3 internal class used by app.dispatch.ResourceHolder: track output.
package io.bidmachine.media3.extractor;

public interface a0_2 {
}
