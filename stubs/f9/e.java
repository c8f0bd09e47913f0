// Stand-in for FirebaseRemoteConfigException.
package f9;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}
