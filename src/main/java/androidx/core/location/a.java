package androidx.core.location;

import com.solriren.roomsort.MainActivity;

import java.util.function.Consumer;

/** Kind 2: the storage lifecycle listener; true means the app went to the background. */
public final class a implements Consumer<Boolean> {
    public final Object owner;
    public final int kind;

    public a(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean background) {
        ((MainActivity) owner).storageBackground(background);
    }
}
