/*
 * Callback receiving a string key together with a JSON object result.
 */
package app.ads;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(String key, JSONObject data);
}
