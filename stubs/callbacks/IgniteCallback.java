// Stand-in for Digital Turbine Ignite's service callback.
package callbacks;

public interface IgniteCallback {
}
