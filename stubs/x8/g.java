// Stand-in for an SDK's campaign-id DataStore keys under their R8 name: the keys callers read and the lookup of an id's campaign.
package x8;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.util.Map;
import java.util.Set;

public final class g {
    public static final Preferences.Key<Long> b = PreferencesKeys.longKey("timestamp");
    public static final Preferences.Key<Long> c = PreferencesKeys.longKey("id_count");
    public static final Preferences.Key<String> d = PreferencesKeys.stringKey("latest_id");

    /** The string-set key whose set holds id, or null when no set holds it. */
    @SuppressWarnings("unchecked")
    public static Preferences.Key<Set<String>> c(Preferences preferences, String id) {
        for (Map.Entry<Preferences.Key<?>, Object> entry : preferences.asMap().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(id)) {
                return (Preferences.Key<Set<String>>) entry.getKey();
            }
        }
        return null;
    }
}
