// Stand-in for an SDK's lazily built log message: the error and the message kind.
package messages;

public final class ErrorMessage {
    public final Object error;
    public final int kind;

    public ErrorMessage(Object error, int kind) {
        this.error = error;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Error (" + kind + "): " + error;
    }
}
