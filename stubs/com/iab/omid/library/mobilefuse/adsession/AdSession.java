// Stand-in for the OM SDK's AdSession: keeps the measured view, its friendly obstructions and the events sent,
// in place of the OM SDK service that would receive them.
package com.iab.omid.library.mobilefuse.adsession;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdSession {
    private final View adView;
    private final List<VerificationScriptResource> scripts;
    private final List<View> obstructions = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private boolean started;
    private boolean finished;

    private AdSession(View adView, List<VerificationScriptResource> scripts) {
        this.adView = adView;
        this.scripts = new ArrayList<>(scripts);
    }

    public static AdSession createAdSession(View adView, List<VerificationScriptResource> scripts) {
        return new AdSession(adView, scripts);
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            events.add("sessionStart");
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            events.add("sessionFinish");
        }
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished && !obstructions.contains(view)) {
            obstructions.add(view);
        }
    }

    public void removeFriendlyObstruction(View view) {
        obstructions.remove(view);
    }

    public void removeAllFriendlyObstructions() {
        obstructions.clear();
    }

    /** Records an ad or media event; events of an unstarted or finished session are refused. */
    public void sendEvent(String event) {
        if (!started || finished) {
            throw new IllegalStateException("AdSession is not started");
        }
        events.add(event);
    }

    public View getAdView() {
        return adView;
    }

    public List<VerificationScriptResource> getVerificationScripts() {
        return Collections.unmodifiableList(scripts);
    }

    public List<View> getFriendlyObstructions() {
        return Collections.unmodifiableList(obstructions);
    }

    public List<String> getEvents() {
        return Collections.unmodifiableList(events);
    }
}
