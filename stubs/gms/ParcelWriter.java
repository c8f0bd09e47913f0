// Stand-in for Play Games v2's request parcel writer.
package gms;

import android.os.Parcel;

import com.google.android.gms.internal.games_v2.zzq;

public final class ParcelWriter {
    public static void write(Parcel parcel, zzq request) {
        parcel.writeString(request.id);
    }
}
