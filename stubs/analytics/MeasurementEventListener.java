// Stand-in for the Firebase Analytics connector's measurement event listener.
package analytics;

public final class MeasurementEventListener {
    public final Object owner;
    public final int kind;

    public MeasurementEventListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
