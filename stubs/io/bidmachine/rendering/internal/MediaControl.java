// Stand-in for the Rendering SDK's sound controls.
package io.bidmachine.rendering.internal;

public interface MediaControl {
    void enableSound(Integer creativeId);

    void disableSound(Integer creativeId);
}
