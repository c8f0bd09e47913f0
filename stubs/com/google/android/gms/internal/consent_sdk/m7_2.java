// Stand-in for UMP's dagger-style provider.
package com.google.android.gms.internal.consent_sdk;

public interface m7_2 {
    Object zzb();
}
