// Stand-in for InMobi's SDK entry (its shrunk lambda bodies), called only from merged dispatch classes: does nothing.
package com.inmobi.sdk;

import kotlin.jvm.internal.r0;

public final class InMobiSdk {
    public static void a(r0 ref) {}

    public static void a(android.content.Context context, String accountId, org.json.JSONObject consent, SdkInitializationListener listener) {}
}
