/*
 * Pairs a request id with its body text, both fixed at construction.
 */
package app.store;

public final class PendingRequest {
    public final String id;
    public final String body;

    public PendingRequest(String id, String body) {
        this.id = id;
        this.body = body;
    }
}
