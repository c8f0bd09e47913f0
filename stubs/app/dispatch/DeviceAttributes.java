// Stand-in for Google Measurement's device attributes holder.
package app.dispatch;

public class DeviceAttributes {
}
