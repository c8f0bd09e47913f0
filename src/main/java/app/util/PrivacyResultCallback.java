/*
 * Reports a privacy options outcome as the privacy_options_result command for the request id it
 * was created with.
 */
package app.util;

import app.ads.GrsSdk;

import java.util.function.Consumer;

/** Kind 2 answers request_privacy_options: a null status means the form closed normally. */
public final class PrivacyResultCallback implements Consumer {
    public final int kind;
    public final GrsSdk sdk;
    public final String requestId;

    public PrivacyResultCallback(int kind, GrsSdk sdk, String requestId) {
        this.kind = kind;
        this.sdk = sdk;
        this.requestId = requestId;
    }

    @Override
    public final void accept(Object value) {
        String status = (String) value;
        // A null status is sent as success true with result "completed"; any other string is sent
        // as success false with that string as the result.
        GrsSdk.sendCommand("privacy_options_result", requestId,
                GrsSdk.json("success", status == null, "result", status == null ? "completed" : status));
    }
}
