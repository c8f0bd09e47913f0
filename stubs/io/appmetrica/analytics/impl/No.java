// Stand-in for AppMetrica's obfuscated JSON merge: copies delta's keys into container.
package io.appmetrica.analytics.impl;

import org.json.JSONException;
import org.json.JSONObject;

public final class No {
    public static JSONObject a(JSONObject container, JSONObject delta) {
        try {
            for (java.util.Iterator<String> it = delta.keys(); it.hasNext(); ) {
                String key = it.next();
                container.put(key, delta.get(key));
            }
        } catch (JSONException ignored) {
        }
        return container;
    }
}
