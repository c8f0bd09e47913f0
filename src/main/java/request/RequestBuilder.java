package request;

import kotlinx.coroutines.Job;

/** An HTTP request being built: method, URL, and the job it runs under. */
public final class RequestBuilder {
    public String method = "GET";
    public Job executionContext;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Copies another builder's request into this one. */
    public RequestBuilder takeFrom(RequestBuilder other) {
        executionContext = other.executionContext;
        method = other.method;
        url = other.url;
        return this;
    }
}
