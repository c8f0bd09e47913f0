package app.ads;

/** When the app last came to the foreground; 0 until then. */
public final class AppOpenState {
    public long openedAtMs;
}
