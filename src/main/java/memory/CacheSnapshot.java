package memory;

import android.graphics.Bitmap;

import java.util.Map;

/** What a memory cache gives back for a key: the bitmap and its extras. */
public final class CacheSnapshot {
    public final Bitmap bitmap;
    public final Map<String, Object> extras;

    public CacheSnapshot(Bitmap bitmap, Map<String, Object> extras) {
        this.bitmap = bitmap;
        this.extras = extras;
    }
}
