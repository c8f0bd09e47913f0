// Stand-in for a BidMachine media3 internal class used by app.dispatch.ResourceHolder: subtitle parser factory.
package io.bidmachine.media3.extractor.text;

public class k_2 {
}
