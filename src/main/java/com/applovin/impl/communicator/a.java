package com.applovin.impl.communicator;

import java.util.concurrent.ThreadFactory;

/** Thread factory by kind: 2 names the event-log thread, 3 the consent thread. */
public final class a implements ThreadFactory {
    public final int kind;

    public a(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, kind == 3 ? "grs-consent" : "grs-analytics");
        thread.setDaemon(true);
        return thread;
    }
}
