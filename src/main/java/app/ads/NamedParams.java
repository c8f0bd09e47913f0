/*
 * Pairs an event name with a parameter map. The map is stored as passed.
 */
package app.ads;

import java.util.HashMap;

public final class NamedParams {
    public final String name;
    public final HashMap params;

    public NamedParams(String name, HashMap params) {
        this.name = name;
        this.params = params;
    }
}
