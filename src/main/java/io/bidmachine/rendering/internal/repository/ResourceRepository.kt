package io.bidmachine.rendering.internal.repository

import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.ImageSource
import io.bidmachine.rendering.model.UrlMediaSource
import java.io.File

/**
 * Files of a creative's image resources: each image source stands for URL media, whose file the
 * loader fetches; [cache] keeps the files a caller has decoded.
 */
internal class ResourceRepository(
    private val loader: BitmapSourceLoader,
    private val resources: Map<ImageSource, UrlMediaSource>,
    val coroutineDispatchers: CoroutineDispatchers,
    val cache: BitmapSourceLoader?,
) {

    // The URLs are tried in order; the first that loads gives the file.
    suspend fun loadFile(source: ImageSource): Result<File> {
        val media = resources[source] ?: return Result.failure(Exception("No media for image source"))
        var failure: Throwable = Exception("Url list is empty")
        for (url in media.urls) {
            val file = loaderCall<File> { loader.fetch(url) }
            if (file.isSuccess) {
                return file
            }
            failure = file.exceptionOrNull() ?: failure
        }
        return Result.failure(failure)
    }
}
