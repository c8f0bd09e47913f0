// Stand-in for Play Games v2's result callback.
package gms;

public interface GamesCallback {
}
