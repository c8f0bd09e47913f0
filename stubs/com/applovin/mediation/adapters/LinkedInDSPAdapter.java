// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.applovin.mediation.adapters;

public class LinkedInDSPAdapter {
    public static void a(LinkedInDSPAdapter adapter, com.applovin.mediation.adapter.MaxAdapter.OnCompletionListener listener, boolean value) {}
}
