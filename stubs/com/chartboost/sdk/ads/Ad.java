// Stand-in for Chartboost's Ad (public API): declares nothing the callers use.
package com.chartboost.sdk.ads;

public interface Ad {}
