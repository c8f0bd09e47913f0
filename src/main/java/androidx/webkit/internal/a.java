/*
 * With c equal to 5, the call returns the remote config's info; otherwise d is the app config JSON
 * and the call returns a signed query built from its bundle id, its market fields and the SDK's
 * cuid.
 */
package androidx.webkit.internal;

import app.ads.GrsSdk;
import app.ads.RequestSigner;

import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Kind 5 reads the remote config metadata; kind 7 builds the signed region request body. */
public final class a implements Callable<Object> {
    public final Object d;
    public final int c;

    public a(Object d, int c) {
        this.d = d;
        this.c = c;
    }

    @Override
    public final Object call() throws Exception {
        if (c == 5) {
            return ((app.remoteconfig.RemoteConfig) d).getInfo();
        }
        JSONObject config = (JSONObject) d;
        JSONObject market = config.optJSONObject("market");
        // A config with no market object still gives a request: every market field then reads as
        // an empty string, because optString returns "" for a missing key.
        if (market == null) {
            market = new JSONObject();
        }
        // Before GrsSdk.instance is set, the cuid is empty, both as a parameter and as the
        // signer's argument.
        String cuid = GrsSdk.instance == null ? "" : GrsSdk.instance.cuid;
        // The TreeMap hands the parameters to the signer sorted by key, so their order never
        // depends on insertion.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appId", market.optString("appId"));
        params.put("bundleId", config.optString("bundleId"));
        params.put("cuid", cuid);
        params.put("os", "android");
        // Unix seconds, truncated: 1700000000999 ms becomes "1700000000".
        params.put("_t_", Long.toString(System.currentTimeMillis() / 1000L));
        return RequestSigner.buildSignedQuery(params, cuid, market.optString("random1"),
                market.optString("random2"), market.optString("random3"), market.optString("prefix"));
    }
}
