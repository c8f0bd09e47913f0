// Stand-in for Chartboost's AdCallback (public API): declares nothing the callers use.
package com.chartboost.sdk.callbacks;

public interface AdCallback {}
