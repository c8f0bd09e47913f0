package app.store;

/** A background commit whose epoch is stale or that found the app in the foreground. */
public final class BackgroundCommitRejectedException extends Exception {
    public BackgroundCommitRejectedException() {
        super("Background commit rejected");
    }
}
