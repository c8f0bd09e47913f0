// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.unity3d.ads.core.domain;

public class HandleInvocationsFromAdViewer {
    public static void v(HandleInvocationsFromAdViewer target, String first, String second, String third, com.unity3d.ads.core.data.model.AdObject ad) {}
}
