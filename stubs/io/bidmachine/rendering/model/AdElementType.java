// Stand-in for BidMachine's rendering AdElementType (held by AdElement).
package io.bidmachine.rendering.model;

public class AdElementType {
}
