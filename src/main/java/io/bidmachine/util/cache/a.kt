package io.bidmachine.util.cache

/**
 * Media file cache settings: [a] the cleanup (the size the cache is trimmed to, and whether cleanup runs before
 * a download), [b] the downloads (their time limit in milliseconds, 0 for none).
 */
class a(@JvmField val a: Cleanup, @JvmField val b: Download) {
    class Cleanup(@JvmField val a: Long, @JvmField val b: Boolean)

    class Download(@JvmField val b: Long)
}
