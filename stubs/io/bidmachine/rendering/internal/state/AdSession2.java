// Stand-in for the Rendering SDK's ad session (handed to state listeners).
package io.bidmachine.rendering.internal.state;

public class AdSession2 {
}
