package futures;

/** Where one sequenced task stands. */
public enum RunState {
    NOT_RUN,
    CANCELLED,
    STARTED
}
