// Stand-in for Firebase Installations: a random installation id kept in preferences, and a token made from it.
package installations;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class InstallationsClient {
    private final SharedPreferences prefs;

    public InstallationsClient(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public synchronized Task<String> fetchId() {
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = "f" + UUID.randomUUID().toString().replace("-", "").substring(0, 21);
            prefs.edit().putString("installation_id", id).commit();
        }
        return Tasks.forResult(id);
    }

    public Task<String> fetchToken() {
        return fetchId().continueWith(task -> "token-" + task.getResult());
    }
}
