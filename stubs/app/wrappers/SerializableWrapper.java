// Stand-in for the serializable form of a wrapped value.
package app.wrappers;

import java.io.Serializable;

public class SerializableWrapper implements ValueWrapper, Serializable {
    public final Object value;

    public SerializableWrapper(Object value) {
        this.value = value;
    }
}
