package com.facebook.appevents;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** Kind 17: the image loader's weak memory cache; bitmaps stay only while someone else holds them. */
public final class s_2 {
    public final int kind;
    public final Map<Object, WeakEntry> entries = new LinkedHashMap<>();

    public static final class WeakEntry {
        public final WeakReference<Bitmap> bitmap;
        public final Map<String, Object> extras;
        public final int size;

        WeakEntry(Bitmap bitmap, Map<String, Object> extras, int size) {
            this.bitmap = new WeakReference<>(bitmap);
            this.extras = extras;
            this.size = size;
        }
    }

    public s_2(byte unused, int kind) {
        this.kind = kind;
    }

    /** The bitmap under key while it is still held elsewhere, else null. */
    public synchronized memory.CacheSnapshot get(Object key) {
        WeakEntry entry = entries.get(key);
        Bitmap bitmap = entry == null ? null : entry.bitmap.get();
        return bitmap == null ? null : new memory.CacheSnapshot(bitmap, entry.extras);
    }

    public synchronized void i(Object key, Bitmap bitmap, Map<String, Object> extras, int size) {
        entries.put(key, new WeakEntry(bitmap, extras, size));
    }
}
