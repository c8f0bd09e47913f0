// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl;

public class i2_2 {
    public static void a(i2_2 target, String name, h2_2 value, org.json.JSONObject json) {}
}
