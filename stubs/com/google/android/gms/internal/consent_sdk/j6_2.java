// Stand-in for UMP's application provider: d is the Application.
package com.google.android.gms.internal.consent_sdk;

public class j6_2 {
    public Object d;
}
