/*
 * Loads a bitmap for one media source by dispatching on its concrete type to LocalRepository,
 * passing the stored argument along for URL sources; results come back wrapped in Result.
 */
package io.bidmachine.rendering.internal.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.facebook.internal.a0_2
import io.bidmachine.rendering.model.Base64MediaSource
import io.bidmachine.rendering.model.UrlMediaSource

internal class MediaBitmapLoader(
    private val source: a0_2,
    private val loader: LocalRepository,
    private val argument: Any?,
) {

    // Only URL sources are handled here; anything else is reported as a failure.
    suspend fun loadUnsupported(): Result<Bitmap?> = if (source is UrlMediaSource) {
        loader.loadUrlMedia(source, argument)
    } else {
        Result.failure(Exception("Unsupported media source type: $source"))
    }

    suspend fun decodeBitmap(): Result<Bitmap?> {
        val options = BitmapFactory.Options().apply {
            // RGB_565 stores each pixel in two bytes with no alpha, so a 100x100 image takes
            // 20,000 bytes.
            inPreferredConfig = Bitmap.Config.RGB_565
            // Decodes full pixels, not just dimensions.
            inJustDecodeBounds = false
        }

        return when (source) {
            is UrlMediaSource -> loader.loadUrlBitmap(source, argument, options)
            is Base64MediaSource -> loader.decodeBase64Bitmap(source, options)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
