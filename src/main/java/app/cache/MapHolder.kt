/*
 * Looks up keys in a map held in a volatile field that starts empty; each lookup casts the field
 * to a map before reading it.
 */
package app.cache

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import app.sync.lock.AppSetAdapter

class MapHolder {
  @Volatile
  private var current: Any = emptyMap<Any?, Any?>()

  operator fun get(key: AppSetAdapter): Any? = (current as Map<*, *>)[key]

  private companion object {
    init {
      AtomicReferenceFieldUpdater.newUpdater(MapHolder::class.java, Any::class.java, "current")
    }
  }

}
