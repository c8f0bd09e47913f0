// Stand-in for a BidMachine VAST tag: h holds its error URLs.
package io.bidmachine.iab.vast.tags;

import java.util.List;

public class a {
    public List<String> h;
}
