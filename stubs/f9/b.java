// Stand-in for Firebase Remote Config's ConfigUpdateListener: told of changed keys, or of a realtime error.
package f9;

public interface b {
    void checkFlags(a update);

    void onUpdate(e error);
}
