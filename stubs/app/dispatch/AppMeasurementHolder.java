// Stand-in for Google Measurement's holder of its service.
package app.dispatch;

public class AppMeasurementHolder {
    public final MeasurementService2 service = new MeasurementService2();
}
