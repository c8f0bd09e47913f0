package app.http;

import ad.KeyedSource;

import app.call.ClientCall;

/** A response whose body was read into memory: the call, its headers, the response it came from, and the bytes. */
public final class BufferedResponse {
    public final ClientCall call;
    public final KeyedSource headers;
    public final ClientResponse response;
    public final byte[] body;

    public BufferedResponse(ClientCall call, KeyedSource headers, ClientResponse response, byte[] body) {
        this.call = call;
        this.headers = headers;
        this.response = response;
        this.body = body;
    }
}
