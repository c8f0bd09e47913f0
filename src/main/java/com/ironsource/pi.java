/*
 * Runs one of three posted jobs chosen by kind: handing a consent value to its callback, parsing
 * and routing one JSON page message, or clearing a finished storage request and passing its reply
 * to the activity. The three Object fields mean different things for each kind, and each use casts
 * them.
 */
package com.ironsource;

import android.util.Log;
import android.webkit.WebView;

import app.ads.ConsentResultCallback;
import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;
import app.store.PayloadBridge;
import app.store.PendingRequest;

import com.applovin.impl.v9_2;
import com.solriren.roomsort.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merged runnable; kind picks the role: 22 delivers a consent result (manager, callback, value),
 * 23 dispatches one page message (json, activity, bridge), 26 delivers a storage reply (bridge,
 * request, reply json).
 */
public final class pi implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public pi(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
                ((ConsentResultCallback) second).accept(third);
                return;
            case 23:
                dispatchMessage();
                return;
            // Any kind other than 22 and 23 takes this storage-reply path.
            default: {
                PayloadBridge bridge = (PayloadBridge) first;
                PendingRequest request = (PendingRequest) second;
                synchronized (bridge) {
                    bridge.pendingIds.remove(request.id);
                }
                // The bridge's cacheFactory supplies the activity, web view and string that are
                // passed along with the request id and the reply text held in third.
                v9_2 reply = bridge.cacheFactory;
                ((MainActivity) reply.first).evaluateStorageReply((WebView) reply.second, (String) reply.third, request.id, (String) third);
            }
        }
    }

    private void dispatchMessage() {
        MainActivity activity = (MainActivity) second;
        String type;
        String name;
        JSONObject properties;
        String requestId;
        try {
            // Text that is not a JSON object is logged and dropped; optString turns missing keys
            // into empty strings, and a missing properties object becomes an empty one, so the
            // later steps need no null checks.
            JSONObject message = new JSONObject((String) first);
            type = message.optString("event_type");
            name = message.optString("event_name");
            properties = message.optJSONObject("properties");
            if (properties == null) {
                properties = new JSONObject();
            }
            requestId = message.optString("request_id");
        } catch (JSONException e) {
            Log.w("GRSSdk", "message_malformed");
            return;
        }
        // The first message that arrives with an activity creates the shared instance from the
        // cuid property. If construction throws, the instance stays null and only
        // request_play_games_ messages are still served.
        if (GrsSdk.instance == null && activity != null) {
            try {
                GrsSdk.instance = new GrsSdk(activity, properties.optString("cuid", ""));
            } catch (Exception e) {
                Log.e("GRSSdk", "init_failed", e);
            }
        }
        if (name.startsWith("request_play_games_")) {
            PlayGamesBridge.handleRequest(activity, name, properties, new v9_2(8, name, requestId));
            return;
        }
        GrsSdk sdk = GrsSdk.instance;
        if (sdk != null) {
            sdk.handleCommand(type, name, properties, requestId);
        }
    }
}
