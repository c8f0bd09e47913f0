/*
 * Receives connectivity changes for the owner held in b and posts each to the main handler as a
 * ForwardRunnable tagged 0 for available, 1 for lost and 2 for changed capabilities.
 */
package com.google.android.gms.internal.ads;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.ads.ForwardRunnable;
import app.ads.GrsSdk;

/** Kind 5: network callback of GrsSdk (b); every change is handled on the main thread. */
public final class lg extends ConnectivityManager.NetworkCallback {
    public final Object b;
    public final int kind;

    public lg(Object owner, int kind) {
        this.b = owner;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        // Each callback posts instead of acting directly, so changes are handled one at a time in
        // the order they were posted.
        GrsSdk.mainHandler.post(new ForwardRunnable(this, 0));
    }

    @Override
    public void onLost(Network network) {
        GrsSdk.mainHandler.post(new ForwardRunnable(this, 1));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        GrsSdk.mainHandler.post(new ForwardRunnable(this, 2));
    }
}
