// Stand-in for Google Measurement's call-state check: refuses once the component is shut down.
package app.dispatch;

public class CallState {
    public boolean shutDown;

    public void ensureActive() {
        if (shutDown) {
            throw new IllegalStateException("Component is shut down");
        }
    }
}
