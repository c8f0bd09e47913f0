// Stand-in for Google Measurement's upload service: e the queue store, d the network state.
package app.dispatch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class u4_2 {
    public final Store e = new Store();
    public final Network d = new Network();
    public final d3 worker = new d3();
    public final s1_2.Logs logs = new s1_2.Logs();
    public boolean w;

    public static void U(Object component) {}

    public d3 c() { return worker; }

    public s1_2.Logs b() { return logs; }

    public void m0() {}

    public void t(String appId) {}

    public void N() {}

    public void O() {}

    public void z(boolean sgtm, int status, Throwable error, byte[] response, String appId, ArrayList<?> rowIds, Map<?, ?> headers) {}

    public static final class Store {
        final HashSet<Long> rows = new HashSet<>();

        public void O(long rowId) { rows.remove(rowId); }

        public boolean N(String appId) { return false; }

        public void T(long rowId) { rows.add(rowId); }
    }

    public static final class Network {
        public boolean L() { return false; }
    }
}
