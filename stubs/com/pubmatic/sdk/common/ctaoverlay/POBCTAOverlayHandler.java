// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.pubmatic.sdk.common.ctaoverlay;

import java.util.Map;

public class POBCTAOverlayHandler {
    public static void d(String key, POBCTAOverlayHandler handler, Map map) {}
}
