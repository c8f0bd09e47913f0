// Stand-in for Digital Turbine Ignite's version info: whether GET_PROPERTY is offered, and the version.
package app.utils;

public class IgniteVersionInfo {
    public final boolean propertySupported;
    public final String version;

    public IgniteVersionInfo(boolean propertySupported, String version) {
        this.propertySupported = propertySupported;
        this.version = version;
    }
}
