/*
 * Pairs a request with the response it got; response() returns null until setResponse has been
 * called.
 */
package app.call;

import app.network.HttpResponseBase;

import request.RequestBuilder;

/** One request sent and the response it got. */
public final class ClientCall {
    public final RequestBuilder request;
    private HttpResponseBase response;

    public ClientCall(RequestBuilder request) {
        this.request = request;
    }

    public HttpResponseBase response() {
        return response;
    }

    public void setResponse(HttpResponseBase response) {
        this.response = response;
    }
}
