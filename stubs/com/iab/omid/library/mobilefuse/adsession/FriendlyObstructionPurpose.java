// Stand-in for the OM SDK's FriendlyObstructionPurpose.
package com.iab.omid.library.mobilefuse.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
