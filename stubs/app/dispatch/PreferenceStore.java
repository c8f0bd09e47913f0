// Stand-in for Measurement's preference holder.
package app.dispatch;

import android.content.SharedPreferences;

public final class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
