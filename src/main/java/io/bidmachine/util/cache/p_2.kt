@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.bidmachine.util.cache

import app.media.MediaCacheCoroutine
import com.google.android.gms.internal.ads.n50
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.util.download.b_2
import io.bidmachine.util.download.c_2
import java.io.File
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The media file cache: maps urls to files in [directory], keeps their records in the storage ([h]), and starts or
 * joins their downloads through the download manager ([b]) with the settings [g_3].
 */
class p_2(
    private val directory: File,
    @JvmField val b: n50,
    @JvmField val d_3: CoroutineDispatchers,
    @JvmField val g_3: a,
) {
    @JvmField
    val e = io.bidmachine.utils.log.d()

    @JvmField
    val h: Lazy<r_2> = lazy { r_2(d_3) }

    /** Files that a user (the tag) keeps while it lives; a cleanup leaves them. */
    private val inUse = ConcurrentHashMap<String, WeakReference<Any>>()

    /** The file a url is cached in, named by the url's SHA-1; null for a blank url. */
    fun f(url: String): File? {
        if (url.isBlank()) return null
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
        return File(directory, digest.joinToString("") { "%02x".format(it) })
    }

    fun g(file: File, tag: Any?) {
        inUse[file.path] = WeakReference(tag ?: file)
        h.value.d(file)
    }

    /**
     * Waits for the download, hands its content to [onDownloaded] and gives the file: the value, unboxed, or
     * COROUTINE_SUSPENDED when [completion] gets it (boxed) later.
     */
    fun c(download: c_2, onDownloaded: Any?, completion: Continuation<Any?>): Any? {
        val block: suspend () -> Any? = { await(download, onDownloaded) }
        val value = (block as (Continuation<Any?>) -> Any?).invoke(completion)
        return if (value === COROUTINE_SUSPENDED) value else (value as Result<*>).value
    }

    private suspend fun await(download: c_2, onDownloaded: Any?): Result<File> {
        val outcome = download.b.await() as Result<*>
        val content = outcome.getOrElse { return Result.failure(it) } as b_2
        if (onDownloaded != null) {
            (onDownloaded as suspend (Any?) -> Any?).invoke(content)
        }
        return Result.success(content.b)
    }

    /** Deletes the oldest files that no user keeps until the cache fits the cleanup's size. */
    fun d(settings: a, completion: Continuation<Any?>): Any? {
        val files = directory.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() } ?: return Unit
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= settings.a.a) break
            if (inUse[file.path]?.get() != null) continue
            total -= file.length()
            file.delete()
            h.value.b(file)
        }
        return Unit
    }

    companion object {
        /**
         * The cached or downloaded file for the first usable url: the Result's value, unboxed, or
         * COROUTINE_SUSPENDED when [completion] gets it (boxed) later.
         */
        @JvmStatic
        fun a(manager: p_2, urls: List<*>, completion: Continuation<Any?>): Any? {
            val value = MediaCacheCoroutine(urls, manager, completion, 6).invokeSuspend(Result.success(Unit))
            return if (value === COROUTINE_SUSPENDED) value else (value as Result<*>).value
        }
    }
}
