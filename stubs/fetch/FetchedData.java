// Stand-in for FirebaseRemoteConfigInfo: the time of the last successful fetch (-1 before any).
package fetch;

public final class FetchedData {
    public final long fetchTimeMillis;

    public FetchedData(long fetchTimeMillis) {
        this.fetchTimeMillis = fetchTimeMillis;
    }
}
