package io.bidmachine.util.cache

import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope

/** Chooses the url to download for a media file: the first that maps to a file, with the MIME type its name gives. */
class o_2(
    private val manager: p_2,
    private val config: a,
    private val urls: List<*>,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val url = urls.map { it as String }.firstOrNull { manager.f(it) != null } ?: urls.first() as String
        return e(url, System.currentTimeMillis(), URLConnection.guessContentTypeFromName(url))
    }
}
