// Stand-in for kotlin-stdlib's enum entries list (internal to the stdlib, here under an app name): a read-only list over
// the entries array.
package app.collections;

import java.util.AbstractList;

public final class EntryList extends AbstractList<Enum<?>> {
    private final Enum<?>[] entries;

    public EntryList(Enum<?>[] entries) {
        this.entries = entries;
    }

    @Override
    public Enum<?> get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
