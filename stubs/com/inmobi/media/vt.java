// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class vt {
    public static void a(vt target, qw source, com.inmobi.ads.AdMetaInfo info, com.inmobi.ads.InMobiNative ad) {}
}
