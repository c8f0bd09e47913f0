// Stand-in for ironSource's NativeAdSmashListener: called members only.
package com.ironsource.mediationsdk.ads.nativead.interfaces;

public interface NativeAdSmashListener {
}
