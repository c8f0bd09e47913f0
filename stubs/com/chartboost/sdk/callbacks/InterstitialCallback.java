// Stand-in for Chartboost's InterstitialCallback (public API): declares nothing the callers use.
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback {}
