// Stand-in for the Rendering SDK's video controller: its event dispatcher, measurer, listener and player view.
package io.bidmachine.rendering.internal.adform.video;

import android.view.View;
import io.bidmachine.rendering.internal.event.EventDispatcher;
import io.bidmachine.util.PlayerError;
import java.util.ArrayList;
import java.util.List;

public class AdformVideoController {
    public final EventDispatcher eventDispatcher;
    public final VideoListener listener;
    public VideoMeasurer measurer;
    public View playerView;
    public final List<String> calls = new ArrayList<>();

    public AdformVideoController(EventDispatcher eventDispatcher, VideoListener listener) {
        this.eventDispatcher = eventDispatcher;
        this.listener = listener;
    }

    public void handleError(PlayerError error) {
        calls.add("error " + error.message);
    }

    public void onPlaybackStarted() {
        calls.add("started");
    }

    public void onPlaybackResumed() {
        calls.add("resumed");
    }

    public View getPlayerView() {
        return playerView;
    }
}
