// Stand-in for BidMachine's rendering AppearanceParams (held by AdElement).
package io.bidmachine.rendering.model;

public class AppearanceParams {
}
