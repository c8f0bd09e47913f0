// Stand-in for ktor's HttpResponseData under its R8 name: holds what the engine built.
package wc;

import kotlin.coroutines.CoroutineContext;

public final class g {
    public final ad.z statusCode;
    public final hd.d requestTime;
    public final ad.s_2 headers;
    public final ad.y_2 version;
    public final Object body;
    public final CoroutineContext callContext;

    public g(ad.z statusCode, hd.d requestTime, ad.s_2 headers, ad.y_2 version, Object body, CoroutineContext callContext) {
        this.statusCode = statusCode;
        this.requestTime = requestTime;
        this.headers = headers;
        this.version = version;
        this.body = body;
        this.callContext = callContext;
    }
}
