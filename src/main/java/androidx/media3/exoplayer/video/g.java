/*
 * A posted task whose run passes its stored timestamp and message to the session controller's
 * writeToLog, which adds one line to that controller's log.
 */
package androidx.media3.exoplayer.video;

import app.crashlytics.session.SessionController;

/** Kind 8: writes one line to the session controller's log. */
public final class g implements Runnable {
    public final Object a;
    public final long b;
    public final String c;
    public final int kind;

    public g(Object a, long b, String c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((SessionController) a).writeToLog(b, c);
    }
}
