/*
 * Runs a blocking HTTP request from a RequestBuilder's url and method, buffers the whole body in
 * memory, and wraps status, headers, body, a new job and the send and receive times in a
 * ClientCall.
 */
package client;

import ad.KeyedSource;

import app.call.ClientCall;
import app.http.ClientResponse;
import app.time.Timestamp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlinx.coroutines.JobKt;

import request.RequestBuilder;

/** Sends a request and reads its response whole; each call runs under its own job. */
public final class HttpClientCore {
    public ClientCall execute(RequestBuilder builder) throws IOException {
        long requestTime = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.getUrl()).openConnection();
        try {
            connection.setRequestMethod(builder.method);
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which can be null,
            // so the read below is skipped and the body stays empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            ClientCall call = new ClientCall(builder);
            // The job is made with the builder's execution context as its parent; the first
            // timestamp was taken before the connection opened, so the pair brackets the whole
            // exchange.
            call.setResponse(new ClientResponse(call, status, new KeyedSource(connection.getHeaderFields()),
                    body.toByteArray(), JobKt.Job(builder.executionContext),
                    new Timestamp(requestTime), new Timestamp(System.currentTimeMillis())));
            return call;
        } finally {
            // Disconnecting in finally releases the connection even when reading the response
            // throws.
            connection.disconnect();
        }
    }
}
