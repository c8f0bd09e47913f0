// Stand-in for AppMetrica's obfuscated JSON merger.
package io.appmetrica.analytics.impl;

import org.json.JSONObject;

public interface Qo {
    JSONObject a(JSONObject container, JSONObject delta);
}
