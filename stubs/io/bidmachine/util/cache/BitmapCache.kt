// Stand-in for BidMachine's bitmap cache: bitmaps by key with the time they were stored.
package io.bidmachine.util.cache

import android.graphics.Bitmap
import android.os.SystemClock
import kotlin.time.Duration

class BitmapCache {
    val storage = Storage()

    class Storage {
        private val entries = mutableMapOf<String, Pair<Bitmap, Long>>()

        fun put(key: String, bitmap: Bitmap) {
            entries[key] = bitmap to SystemClock.elapsedRealtime()
        }

        // The bitmap stored under the key, if it is younger than ttl.
        fun c(key: String, ttl: Duration): Bitmap? {
            val (bitmap, storedAt) = entries[key] ?: return null
            return bitmap.takeIf { SystemClock.elapsedRealtime() - storedAt < ttl.inWholeMilliseconds }
        }
    }
}
