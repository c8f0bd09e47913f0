package io.bidmachine.util.cache

import io.bidmachine.rendering.internal.CoroutineDispatchers
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation

/** The records of the cached media files, by path; file work runs on [a]'s io dispatcher. */
class r_2(@JvmField val a: CoroutineDispatchers) {
    private val records = ConcurrentHashMap<String, q_2>()

    /** Forgets the file's record. */
    fun b(file: File) {
        records.remove(file.path)
    }

    /** The file's record, made from the file when it has none; null when the file holds nothing. */
    fun c(file: File, completion: Continuation<Any?>): Any? =
        records[file.path] ?: if (t1.c_2.g(file)) {
            q_2(file.path, null, file.length(), System.currentTimeMillis(), null, null).also { e(it) }
        } else {
            null
        }

    /** Marks the file used now, so that a cleanup takes it last. */
    fun d(file: File) {
        file.setLastModified(System.currentTimeMillis())
    }

    fun e(record: q_2) {
        records[record.a] = record
    }
}
