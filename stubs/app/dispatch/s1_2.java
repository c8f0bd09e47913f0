// Stand-in for Google Measurement's scion: h its logs, p() its service client.
package app.dispatch;

import android.util.Log;

public class s1_2 {
    public final Logs h = new Logs();
    public final Client client = new Client();

    public static void m(Object component) {}

    public Client p() { return client; }

    public static final class Logs {
        public final Level k = new Level(Log.ERROR), m = new Level(Log.WARN), p = new Level(Log.VERBOSE);
    }

    public static final class Level {
        final int priority;

        Level(int priority) { this.priority = priority; }

        public void b(Object arg, Object message) { Log.println(priority, "FA", message + ": " + arg); }

        public void c(Object arg1, Object arg2, Object message) { Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2); }

        public void d(String message, Object arg1, Object arg2, Object arg3) {
            Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2 + ", " + arg3);
        }
    }

    public static final class Client {
        public void H() {}

        public void I() {}

        public Object X(boolean reset) { return this; }

        public void V(Runnable call) { call.run(); }
    }
}
