// Stand-in for an AppMetrica internal Runnable: runs the action it was made with.
package io.appmetrica.analytics.impl;

public class kp implements Runnable {
    private final Runnable action;

    public kp(Runnable action) { this.action = action; }

    @Override
    public void run() { action.run(); }
}
