// Stand-in for a Measurement success listener.
package app.dispatch;

public interface v0_2 {
    void onSuccess(Object result);
}
