// Stand-in for Chartboost's CacheError (public API): holds nothing the callers use.
package com.chartboost.sdk.events;

public class CacheError {}
