// Stand-in for Firebase Remote Config's realtime listener manager: remembers the last error it was told about.
package app.analytics;

import f9.e;

public class i_2 {
    public boolean d;
    public e lastError;

    public synchronized void g(e error) {
        lastError = error;
    }
}
