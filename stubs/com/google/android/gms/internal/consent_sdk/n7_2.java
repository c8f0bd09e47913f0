// Stand-in for UMP's factory interface.
package com.google.android.gms.internal.consent_sdk;

public interface n7_2 {
    Object zzb();
}
