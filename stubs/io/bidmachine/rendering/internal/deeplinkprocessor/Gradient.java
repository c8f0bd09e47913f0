// Stand-in for BidMachine's gradient description (wrapped by GradientSource).
package io.bidmachine.rendering.internal.deeplinkprocessor;

public class Gradient {
}
