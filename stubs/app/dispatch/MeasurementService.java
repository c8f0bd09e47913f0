// Stand-in for Google Measurement's service host: owns the store.
package app.dispatch;

public class MeasurementService {
    public final MeasurementStore store = new MeasurementStore();

    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
