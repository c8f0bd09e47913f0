// Stand-in for the GMS SafeParcel writer: a presence flag, then the bundle.
package remote;

import android.os.Bundle;
import android.os.Parcel;

public final class ParcelWriter {
    public static void writeBundle(Parcel parcel, Bundle bundle) {
        parcel.writeInt(bundle == null ? 0 : 1);
        if (bundle != null) bundle.writeToParcel(parcel, 0);
    }
}
