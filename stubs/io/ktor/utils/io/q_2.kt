// Stand-in for Ktor I/O's copy of a blocking stream into a channel: d copies until the stream ends, closing the
// stream when asked.
package io.ktor.utils.io

import io.ktor.utils.io.pool.ObjectPool
import java.io.InputStream
import kotlin.coroutines.Continuation

class q_2(
    private val pool: ObjectPool<ByteArray>,
    private val source: InputStream,
    private val target: ByteWriteChannel,
    private val limit: Long,
) {
    fun d(closeSource: Boolean, completion: Continuation<Any?>): Any? {
        val copy: suspend () -> Any? = {
            val buffer = pool.borrow()
            try {
                var copied = 0L
                while (copied < limit) {
                    val read = source.read(buffer, 0, minOf(buffer.size.toLong(), limit - copied).toInt())
                    if (read < 0) break
                    target.writeFully(buffer, 0, read)
                    copied += read
                }
            } finally {
                pool.recycle(buffer)
                if (closeSource) source.close()
            }
            Unit
        }
        @Suppress("UNCHECKED_CAST")
        return (copy as (Continuation<Any?>) -> Any?).invoke(completion)
    }
}
