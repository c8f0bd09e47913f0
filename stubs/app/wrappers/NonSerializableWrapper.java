// Stand-in for the non-serializable form of a wrapped value.
package app.wrappers;

public class NonSerializableWrapper implements ValueWrapper {
    public final transient Object value;

    public NonSerializableWrapper(Object value) {
        this.value = value;
    }
}
