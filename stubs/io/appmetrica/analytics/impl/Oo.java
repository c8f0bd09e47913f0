// Stand-in for AppMetrica's obfuscated JSON merge.
package io.appmetrica.analytics.impl;

import org.json.JSONObject;

public final class Oo {
    public static JSONObject a(JSONObject container, JSONObject delta) { return No.a(container, delta); }
}
