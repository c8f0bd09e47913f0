// Stand-in for the GMS binder proxy base: u() obtains a call parcel, D1 transacts it one-way.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

public abstract class l6_2 {
    public Parcel u() {
        return Parcel.obtain();
    }

    public void D1(int code, Parcel data) {
        try {
            data.setDataPosition(0);
            onTransact(code, data);
        } finally {
            data.recycle();
        }
    }

    protected abstract void onTransact(int code, Parcel data);
}
