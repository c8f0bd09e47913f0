// Stand-in for Chartboost's Interstitial ad (public API): holds nothing the callers use.
package com.chartboost.sdk.ads;

public class Interstitial {}
