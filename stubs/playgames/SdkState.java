// Stand-in for Play Games v2's SDK state: the initialized flag and the application it was initialized with.
package playgames;

import android.app.Application;

public final class SdkState {
    public static volatile boolean initialized;
    public static Application app;

    public static Application application() {
        return app;
    }
}
