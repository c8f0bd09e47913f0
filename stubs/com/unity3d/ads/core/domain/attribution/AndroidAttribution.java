// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.unity3d.ads.core.domain.attribution;

public class AndroidAttribution {
    public static void a(AndroidAttribution target, android.content.Context context) {}
}
