// Stand-in for play-services-appset's AppSetIdRequestParams.
package com.google.android.gms.appset;

import android.os.Parcel;
import android.os.Parcelable;

public final class zza implements Parcelable {
    public final String version;
    public final String clientAppPackageName;

    public zza(String version, String clientAppPackageName) {
        this.version = version;
        this.clientAppPackageName = clientAppPackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the two strings bare, without the field header and ids that the library's
        // safe-parcel format adds.
        parcel.writeString(version);
        parcel.writeString(clientAppPackageName);
    }
}
