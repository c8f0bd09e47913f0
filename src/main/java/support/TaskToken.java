package support;

/** Identity token; a holder compares it by reference. */
public final class TaskToken {
    public final int kind;

    public TaskToken(int kind) {
        this.kind = kind;
    }
}
