// Stand-in for a UMP internal under its shrunk name: answers a JavaScript-bridge message by its name.
package com.google.android.gms.internal.consent_sdk;

import org.json.JSONObject;

public class i0_2 {
    public final java.util.List<String> handled = new java.util.ArrayList<>();

    public Object b(String name, JSONObject args) {
        handled.add(name + " " + args);
        return name;
    }
}
