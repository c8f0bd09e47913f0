// Stand-in for Measurement's GMS client: service is its binder proxy.
package com.google.android.gms.internal.measurement;

public class za_2 {
    public Object service;
}
