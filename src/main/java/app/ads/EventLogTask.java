/*
 * Runnable that sends one analytics event from a background task. The constructor's argument order
 * picks the mode. Mode 0 forwards the name and JSON payload to the owner's logEvent. Mode 1
 * converts the payload to a map and sends it to the AppsFlyer SDK.
 */
package app.ads;

import com.appsflyer.AppsFlyerLib;

import app.util.LogHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class EventLogTask implements Runnable {
    public final String eventName;
    public final int mode;
    public final JSONObject params;
    public final GrsSdk host;

    /**
     * Name-first argument order selects mode 0.
     */
    public EventLogTask(GrsSdk owner, String name, JSONObject payload) {
        mode = 0;
        host = owner;
        eventName = name;
        params = payload;
    }

    /**
     * Payload-first argument order selects mode 1.
     */
    public EventLogTask(GrsSdk owner, JSONObject payload, String name) {
        mode = 1;
        host = owner;
        params = payload;
        eventName = name;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String name = eventName;
                JSONObject payload = params;
                host.logEvent(name, payload);
                break;
            }
            default: {
                GrsSdk sdk = host;
                String cuid = sdk.cuid;
                // The JSONObject is flattened into a HashMap of top-level keys, because the
                // AppsFlyer logEvent call takes a map.
                HashMap map = new HashMap();
                JSONObject payload = params;
                Iterator<String> keys = payload.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, payload.opt(key));
                }
                // The user id is added under two keys after the copy, so it overwrites any payload
                // entry with the same key.
                map.put("cuid", cuid);
                map.put("af_customer_user_id", cuid);
                AppsFlyerLib.getInstance().logEvent(sdk.activity, eventName, map, new LogHelper(eventName, 2, false));
                break;
            }
        }
    }
}
