// Stand-in for BidMachine's SessionManager: one session, started when first asked for.
package io.bidmachine;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final long sessionStartTime = System.currentTimeMillis();

    public static SessionManager get() { return INSTANCE; }

    public long getSessionStartTime() { return sessionStartTime; }
}
