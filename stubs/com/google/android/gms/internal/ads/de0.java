// Stand-in for the Firebase Analytics connector's listener of measurement events.
package com.google.android.gms.internal.ads;

public interface de0 {
}
