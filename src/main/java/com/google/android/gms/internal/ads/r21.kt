package com.google.android.gms.internal.ads

import io.bidmachine.util.cache.r_2
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Kind 8: marks a cached file used now in the cache's storage ([owner]). */
class r21(
    private val owner: Any?,
    private val file: Any?,
    completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        (owner as r_2).d(file as File)
        return Unit
    }
}
