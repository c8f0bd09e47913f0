// Stand-in for the Rendering SDK's video listener.
package io.bidmachine.rendering.internal.adform.video;

import io.bidmachine.util.PlayerError;

public interface VideoListener {
    void onVideoError(AdformVideoController controller, PlayerError error);

    void onVideoStarted(AdformVideoController controller);
}
