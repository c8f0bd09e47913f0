package app.dispatch;

/** One reminder candidate: its kind, the window it may be posted in, and the slot it uses. */
public final class ReminderWindow {
    public final Object kind;
    public final long startMs;
    public final long endMs;
    public final Object slotKey;

    public ReminderWindow(String kind, long startMs, long endMs, String slotKey) {
        this.kind = kind;
        this.startMs = startMs;
        this.endMs = endMs;
        this.slotKey = slotKey;
    }
}
