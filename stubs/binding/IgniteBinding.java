// Stand-in for Digital Turbine Ignite's service binding.
package binding;

public class IgniteBinding {
}
