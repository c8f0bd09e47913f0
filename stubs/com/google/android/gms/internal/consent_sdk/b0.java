// Stand-in for UMP's consent information store.
package com.google.android.gms.internal.consent_sdk;

public class b0 {
}
