/*
 * An abstract HTTP response that exposes the protocol version, request and response times,
 * headers, the owning call and the body as a byte channel. Subclasses supply all six values.
 */
package app.network;

import ad.BitmapMeanSource;
import ad.KeyedSource;
import ad.ProtocolVersion;

import app.call.ClientCall;
import kotlinx.coroutines.CoroutineScope;
import app.time.Timestamp;

import io.ktor.utils.io.ByteReadChannel;

public abstract class HttpResponseBase implements BitmapMeanSource, CoroutineScope {

    public abstract ProtocolVersion getVersion();

    public abstract Timestamp getRequestTime();

    public abstract Timestamp getResponseTime();

    public abstract KeyedSource getHeaders();

    public abstract ClientCall getCall();

    public abstract ByteReadChannel getContent();

    @Override
    public final String toString() {
        // Builds the text from the URL, obtained through the static helper t, and the headers' own
        // toString, for example "HttpResponse[url, headers]".
        return "HttpResponse[" + io.bidmachine.util.conversion.a.t(this).getUrl() + ", " + getHeaders() + "]";
    }
}
