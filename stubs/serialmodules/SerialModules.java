// Stand-in for kotlinx.serialization's SerializersModule; EMPTY is the empty module.
package serialmodules;

public abstract class SerialModules {
    public static final SerialModules EMPTY = new SerialModuleImpl();
}
