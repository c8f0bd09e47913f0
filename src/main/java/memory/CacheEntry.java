package memory;

import android.graphics.Bitmap;

import java.util.Map;

/** A bitmap kept in the strong memory cache, with its extras and its size in bytes. */
public final class CacheEntry {
    public final Bitmap bitmap;
    public final Map<String, Object> extras;
    public final int size;

    public CacheEntry(Bitmap bitmap, Map<String, Object> extras, int size) {
        this.bitmap = bitmap;
        this.extras = extras;
        this.size = size;
    }
}
