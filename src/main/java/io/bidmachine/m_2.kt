package io.bidmachine

import io.bidmachine.util.cache.p_2
import java.io.File

/** Kind 3: a url and the file the media file cache ([owner]) keeps it in, or null when it has none. */
class m_2(private val owner: Any?, private val kind: Int) : (String) -> Pair<String, File>? {
    override fun invoke(url: String): Pair<String, File>? = (owner as p_2).f(url)?.let { Pair(url, it) }
}
