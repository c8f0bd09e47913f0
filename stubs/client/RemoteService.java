// Stand-in for the Play Games service: one local player signed in; records unlocks and increments.
package client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.l6_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An in-memory games service that handles only transact code 7003: it adds the steps and answers
 * status 0 with whether the achievement is now unlocked.
 */
public final class RemoteService extends l6_2 {
    public static final RemoteService LOCAL = new RemoteService();

    public volatile boolean signedIn = true;
    public String playerId = "local_player";
    public final Set<String> unlocked = new HashSet<>();
    public final Map<String, Integer> steps = new HashMap<>();
    // Total steps of incremental achievements; one unlocks when its recorded steps reach the total.
    public final Map<String, Integer> totalSteps = new HashMap<>();

    public synchronized void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    public synchronized boolean increment(String achievementId, int count) {
        int total = steps.merge(achievementId, count, Integer::sum);
        Integer needed = totalSteps.get(achievementId);
        if (needed != null && total >= needed) unlocked.add(achievementId);
        return unlocked.contains(achievementId);
    }

    @Override
    protected void onTransact(int code, Parcel data) {
        if (code != 7003) return;
        IBinder callback = data.readStrongBinder();
        String achievementId = data.readString();
        int count = data.readInt();
        boolean now = increment(achievementId, count);
        if (callback instanceof TaskResultBinder) ((TaskResultBinder) callback).deliver(0, now);
    }
}
