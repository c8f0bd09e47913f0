// Stand-in for Chartboost's Rewarded ad (public API): holds nothing the callers use.
package com.chartboost.sdk.ads;

public class Rewarded {}
