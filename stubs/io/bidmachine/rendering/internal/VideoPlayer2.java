// Stand-in for the Rendering SDK's video player type.
package io.bidmachine.rendering.internal;

public interface VideoPlayer2 {
}
