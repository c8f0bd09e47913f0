// Stand-in for Measurement's service binder proxy.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

public class ya_2 extends l6_2 {
    @Override
    protected void onTransact(int code, Parcel data) {}
}
