// Stand-in for Chartboost's RewardedCallback (public API): declares nothing the callers use.
package com.chartboost.sdk.callbacks;

public interface RewardedCallback {}
