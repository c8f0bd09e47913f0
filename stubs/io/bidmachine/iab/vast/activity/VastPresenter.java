// Stand-in for BidMachine's VAST presenter (the player view): the state VastEventAdapter reads and the steps it calls, recorded.
package io.bidmachine.iab.vast.activity;

import android.content.Context;
import android.widget.FrameLayout;
import io.bidmachine.iab.IabError;
import io.bidmachine.iab.mraid.MraidInterstitial;
import io.bidmachine.iab.vast.TrackingEvent;
import io.bidmachine.iab.vast.VastRequest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class VastPresenter extends FrameLayout {
    public final String logTag = "VastPresenter";
    public final ViewState viewState = new ViewState();
    public final ArrayDeque<Integer> positions = new ArrayDeque<>();
    public final List<Object> calls = new ArrayList<>();
    public final List<TrackingEvent> trackedEvents = new ArrayList<>();
    public VastRequest vastRequest = new VastRequest();
    public Object currentActionListener;
    public MraidInterstitial companion;
    public Object playbackListener;
    public SkipCountdown skipCountdown;
    public ProgressIndicator progressIndicator;
    public int stuckCount;
    public float maxPercent;

    public VastPresenter(Context context) { super(context); }

    public void fireClose(Object listener, VastRequest request, IabError error) { calls.add("close " + error.message); }

    public void handleCompanionError(IabError error) { calls.add("companion error " + error.message); }

    public void handleCompanionClose() { calls.add("companion close"); }

    public void releaseCompanion() { calls.add("release companion"); }

    public void prepareCompanion(boolean force) { calls.add("prepare companion " + force); }

    public void handlePlaybackError(IabError error) { calls.add("playback error " + error.message); }

    public void trackEvent(TrackingEvent event) { trackedEvents.add(event); }

    public static void processClick(VastPresenter presenter, MraidInterstitial companion, String url) {
        presenter.calls.add("click " + url);
    }

    public static void prepareCompanionContainer(VastPresenter presenter) { presenter.calls.add("companion container"); }

    public static void handleSkipCountdownFinished(VastPresenter presenter) { presenter.calls.add("skip enabled"); }

    public static class ViewState {
        public boolean isCompanionShown;
        public boolean isSkipEnabled;
        public float skipTime;
        public boolean isCompleted;
        public int currentQuartile;
        public boolean isMuted;
    }

    public static class SkipCountdown {
        public final List<int[]> updates = new ArrayList<>();

        public void update(int percent, int remainingSeconds) { updates.add(new int[] {percent, remainingSeconds}); }
    }

    public static class ProgressIndicator {
        public final List<Object[]> updates = new ArrayList<>();

        public void setProgress(float percent, int position, int duration) { updates.add(new Object[] {percent, position, duration}); }
    }
}
