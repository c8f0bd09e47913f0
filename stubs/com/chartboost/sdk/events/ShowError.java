// Stand-in for Chartboost's ShowError (public API): holds nothing the callers use.
package com.chartboost.sdk.events;

public class ShowError {}
