package app.util

import app.disk.DiskCache

/** The process's one image disk cache, made on first use. */
object LruCache2 {
  @JvmField
  var instance: DiskCache? = null
}
