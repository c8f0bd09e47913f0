// Stand-in for Measurement's protobuf message: B() serializes it.
package com.google.android.gms.internal.measurement;

public class s0 {
    public byte[] bytes = new byte[0];

    public byte[] B() { return bytes.clone(); }
}
