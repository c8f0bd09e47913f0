package app.request;

import app.size.ImageSize;

/** An image to load: where from, under which cache key, at which size. */
public final class FetchRequest {
    public final String url;
    public final ImageSize size;

    public FetchRequest(String url, ImageSize size) {
        this.url = url;
        this.size = size;
    }
}
