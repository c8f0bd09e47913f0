// Stand-in for kotlinx.serialization's SerialModuleImpl.
package serialmodules;

public class SerialModuleImpl extends SerialModules {
}
