// Stand-in for the IAB OM SDK's Owner (partner build).
package com.iab.omid.library.appodeal.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
