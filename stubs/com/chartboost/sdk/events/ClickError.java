// Stand-in for Chartboost's ClickError (public API): holds nothing the callers use.
package com.chartboost.sdk.events;

public class ClickError {}
