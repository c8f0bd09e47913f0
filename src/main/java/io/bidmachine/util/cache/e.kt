package io.bidmachine.util.cache

/** The url chosen to download for a media file ([a]), when it was chosen ([b]) and its known MIME type ([c]). */
class e(@JvmField val a: String, @JvmField val b: Long, @JvmField val c: String?)
