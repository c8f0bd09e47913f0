// Stand-in for the IAB OM SDK's ImpressionType (partner build).
package com.iab.omid.library.appodeal.adsession;

public enum ImpressionType { DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER }
