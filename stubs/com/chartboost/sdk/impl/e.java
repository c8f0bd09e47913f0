// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class e {
    public static void a(com.chartboost.sdk.ads.Ad ad, com.chartboost.sdk.callbacks.AdCallback callback, String location, com.chartboost.sdk.events.ClickError error, e target) {}
    public static void a(com.chartboost.sdk.ads.Ad ad, com.chartboost.sdk.callbacks.AdCallback callback, String location, com.chartboost.sdk.events.CacheError error, e target) {}
    public static void a(com.chartboost.sdk.ads.Ad ad, com.chartboost.sdk.callbacks.AdCallback callback, String location, com.chartboost.sdk.internal.caching.ExpirationReason error, e target) {}
    public static void a(com.chartboost.sdk.ads.Ad ad, com.chartboost.sdk.callbacks.AdCallback callback, String location, com.chartboost.sdk.events.ShowError error, e target) {}
}
