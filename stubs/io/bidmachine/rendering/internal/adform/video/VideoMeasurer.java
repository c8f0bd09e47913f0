// Stand-in for the Rendering SDK's video viewability measurer: records what it is told.
package io.bidmachine.rendering.internal.adform.video;

import android.view.View;
import io.bidmachine.util.PlayerError;
import java.util.ArrayList;
import java.util.List;

public class VideoMeasurer {
    public final List<String> calls = new ArrayList<>();

    public void onError(PlayerError error) { calls.add("error"); }

    public void registerView(View view) { calls.add("registerView"); }

    public void onComplete() { calls.add("complete"); }

    public void onSkipped() { calls.add("skipped"); }

    public void onPause() { calls.add("pause"); }

    public void onResume() { calls.add("resume"); }

    public void onVolumeChanged(float volume) { calls.add("volume " + volume); }

    public void onVideoStart(float duration, float volume) { calls.add("start " + duration + " " + volume); }

    public void onFirstQuartile() { calls.add("firstQuartile"); }

    public void onMidpoint() { calls.add("midpoint"); }

    public void onThirdQuartile() { calls.add("thirdQuartile"); }
}
