// Stand-in for Firebase Remote Config's ConfigUpdate: the keys that changed.
package f9;

import java.util.HashSet;

public final class a {
    public final HashSet<String> a;

    public a(HashSet<String> updatedKeys) {
        this.a = updatedKeys;
    }
}
