// Stand-in for a Measurement outlined remapping function: stores the new bytes.
package com.google.android.gms.internal.measurement;

import java.util.function.BiFunction;

public final class id implements BiFunction<Object, Object, Object> {
    final byte[] bytes;

    public id(byte[] bytes) { this.bytes = bytes; }

    @Override
    public Object apply(Object key, Object old) { return bytes; }
}
