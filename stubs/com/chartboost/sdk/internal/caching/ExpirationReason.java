// Stand-in for Chartboost's ExpirationReason (public API): holds nothing the callers use.
package com.chartboost.sdk.internal.caching;

public class ExpirationReason {}
