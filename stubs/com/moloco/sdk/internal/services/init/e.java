// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.internal.services.init;

public class e {
    public static void a(e target, com.moloco.sdk.internal.services.x source, com.moloco.sdk.publisher.MediationInfo info, com.moloco.sdk.internal.services.j_2 item, ad.r_2 response) {}
}
