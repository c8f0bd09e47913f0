// Stand-in for an SDK's DataStore helper under its R8 name: the stored value for a key, or the given default.
package p8;

import androidx.datastore.preferences.core.Preferences;

public final class e {
    public static Object a(Preferences preferences, Preferences.Key key, Object defaultValue) {
        Object value = preferences.get(key);
        return value != null ? value : defaultValue;
    }
}
