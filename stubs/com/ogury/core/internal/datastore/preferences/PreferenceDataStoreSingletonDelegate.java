// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ogury.core.internal.datastore.preferences;

public class PreferenceDataStoreSingletonDelegate {
    public static void a(android.content.Context context, PreferenceDataStoreSingletonDelegate target) {}
}
