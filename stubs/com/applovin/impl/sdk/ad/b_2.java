// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.applovin.impl.sdk.ad;

import android.view.MotionEvent;

public class b_2 {
    public static Object z(b_2 ad, MotionEvent event, com.applovin.impl.m5_2 input) { return null; }
}
