/*
 * Holds a fully read HTTP response behind HttpResponseBase's getters. The body bytes are wrapped
 * once, at construction, in a ByteReadChannel, so getContent returns the same channel on every
 * call and bytes read from it are gone for later callers, while body keeps the raw array.
 */
package app.http;

import ad.KeyedSource;
import ad.ProtocolVersion;

import app.call.ClientCall;
import app.network.HttpResponseBase;
import app.time.Timestamp;

import io.ktor.utils.io.ByteChannelCtorKt;
import io.ktor.utils.io.ByteReadChannel;

import kotlin.coroutines.CoroutineContext;

/** A response read whole: status, headers, and its body given as a channel. */
public final class ClientResponse extends HttpResponseBase {
    public final ClientCall call;
    public final int status;
    public final KeyedSource headers;
    public final byte[] body;
    public final ByteReadChannel content;
    public final CoroutineContext coroutineContext;
    public final Timestamp requestTime;
    public final Timestamp responseTime;

    public ClientResponse(ClientCall call, int status, KeyedSource headers, byte[] body,
            CoroutineContext coroutineContext, Timestamp requestTime, Timestamp responseTime) {
        this.call = call;
        this.status = status;
        this.headers = headers;
        this.body = body;
        this.content = ByteChannelCtorKt.ByteReadChannel(body);
        this.coroutineContext = coroutineContext;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
    }

    /**
     * Builds a new ProtocolVersion on each call and always reports HTTP 1.1, whatever the other
     * fields hold.
     */
    @Override public ProtocolVersion getVersion() { return new ProtocolVersion("HTTP", 1, 1); }
    @Override public Timestamp getRequestTime() { return requestTime; }
    @Override public Timestamp getResponseTime() { return responseTime; }
    @Override public KeyedSource getHeaders() { return headers; }
    @Override public ClientCall getCall() { return call; }
    @Override public ByteReadChannel getContent() { return content; }
    @Override public CoroutineContext getCoroutineContext() { return coroutineContext; }
}
