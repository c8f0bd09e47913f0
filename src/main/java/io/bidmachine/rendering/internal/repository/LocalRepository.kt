package io.bidmachine.rendering.internal.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import io.bidmachine.rendering.model.Base64MediaSource
import io.bidmachine.rendering.model.UrlMediaSource
import java.io.File

/**
 * Bitmaps of media sources: URL media from the loader's files (kept in the group given as the
 * argument), Base64 media from its bytes.
 */
internal class LocalRepository(private val loader: BitmapSourceLoader) {

    suspend fun loadUrlMedia(source: UrlMediaSource, argument: Any?): Result<Bitmap?> =
        loadUrlBitmap(source, argument, BitmapFactory.Options())

    // The URLs are tried in order; the first whose file loads and decodes gives the bitmap.
    suspend fun loadUrlBitmap(
        source: UrlMediaSource,
        argument: Any?,
        options: BitmapFactory.Options,
    ): Result<Bitmap?> {
        var failure: Throwable = Exception("Url list is empty")
        for (url in source.urls) {
            val file = loaderCall<File> { loader.load(argument, url) }
            val bitmap = file.getOrNull()?.let { BitmapFactory.decodeFile(it.path, options) }
            if (bitmap != null) {
                return Result.success(bitmap)
            }
            failure = file.exceptionOrNull() ?: Exception("Can't decode media file by url ($url)")
        }
        return Result.failure(failure)
    }

    fun decodeBase64Bitmap(source: Base64MediaSource, options: BitmapFactory.Options): Result<Bitmap?> =
        runCatching { Base64.decode(source.base64, Base64.DEFAULT) }.mapCatching { bytes ->
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                ?: throw Exception("Can't decode base64 media")
        }
}
