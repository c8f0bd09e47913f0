// Stand-in for Play Games v2's service client: the binder proxy it talks through.
package gms;

public final class GamesClient {
    public final GamesServiceProxy service;

    public GamesClient(GamesServiceProxy service) {
        this.service = service;
    }
}
