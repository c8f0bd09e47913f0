// Stand-in for the consent SDK's internal task that is handed to the crash reporter's session controller to run.
package com.google.android.gms.internal.consent_sdk;

public interface d extends Runnable {
}
