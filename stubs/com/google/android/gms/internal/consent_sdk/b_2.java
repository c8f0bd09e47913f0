// Stand-in for UMP's consent store value.
package com.google.android.gms.internal.consent_sdk;

public class b_2 {
}
