package io.bidmachine.rendering.internal.event

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.bidmachine.rendering.internal.repository.ResourceRepository
import io.bidmachine.rendering.model.ImageSource
import kotlinx.coroutines.withContext

/**
 * Loads the file for the source, decodes it into a bitmap and stores the file in the cache
 * under the given key when both steps succeed
 */
internal class EventBatchCoroutine(
    private val repository: ResourceRepository,
    private val source: ImageSource,
    private val cacheKey: Any?,
    private val options: BitmapFactory.Options

) {

    suspend fun run(): Result<Bitmap> {

        val fileResult = repository.loadFile(source)
        val file = fileResult.getOrNull()
        // Decoding runs on the io dispatcher. A null file skips decoding and leaves the bitmap
        // null.
        val bitmap = withContext(repository.coroutineDispatchers.io()) {
            file?.let { BitmapFactory.decodeFile(it.path, options) }
        }

        if (file != null && bitmap != null) {

            // The file is cached only when both the load and the decode succeed.
            repository.cache?.put(file, cacheKey)
            return Result.success(bitmap)
        }

        // If the file loaded but decoding failed, the load result holds no exception, so a generic
        // one is reported.
        return Result.failure(fileResult.exceptionOrNull() ?: Exception("Unknown error"))
    }

}
