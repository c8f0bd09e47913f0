package io.bidmachine.rendering.internal.repository

import io.bidmachine.rendering.model.UrlMediaSource
import io.bidmachine.util.cache.p_2
import kotlin.coroutines.Continuation

/**
 * Media files of URL sources: [f] gets a source's file through the media file cache [files]; [d] is the cache that
 * keeps the files in use (null when none is set).
 */
class l_2(private val files: p_2, @JvmField val d: Lazy<p_2?>) {
    fun f(request: UrlMediaSource, completion: Continuation<Any?>): Any? = p_2.a(files, request.urls, completion)
}
