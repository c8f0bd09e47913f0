// Stand-in for the IAB OM SDK's CreativeType (partner build).
package com.iab.omid.library.appodeal.adsession;

public enum CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
