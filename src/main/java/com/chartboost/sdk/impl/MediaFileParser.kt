/*
 * Converts the MediaFile child elements of a parent XML element into MediaFile objects.
 * parseMediaFiles walks the children, parseMediaFile reads one element's text as its URI and its
 * attributes as optional fields, and describe builds a short attribute summary that appears only
 * in log messages when an element is skipped or fails.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.internal.vast.MediaFile
import org.w3c.dom.Element

object MediaFileParser {
    fun describe(element: Element): String {
        val mimeType = ElementAttributes.attribute(element, "type")
        val width = ElementAttributes.attribute(element, "width")
        val height = ElementAttributes.attribute(element, "height")

        return "mimeType=$mimeType, width=$width, height=$height"
    }

    fun parseMediaFile(element: Element): MediaFile? {
        // When text returns null there is no URI, so the whole element is rejected with null.
        val uri = ElementAttributes.text(element) ?: return null
        // Numeric attributes parse leniently: "1280" becomes 1280, while "abc" or a missing
        // attribute becomes null instead of throwing.
        return MediaFile(
            mimeType = ElementAttributes.attribute(element, "type") ?: "",
            width = ElementAttributes.attribute(element, "width")?.toIntOrNull(),
            height = ElementAttributes.attribute(element, "height")?.toIntOrNull(),
            bitRate = ElementAttributes.attribute(element, "bitrate")?.toIntOrNull(),
            uri = uri,
            weight = ElementAttributes.attribute(element, "weight")?.toFloatOrNull(),
            apiFramework = ElementAttributes.attribute(element, "apiFramework"),
            codec = ElementAttributes.attribute(element, "codec"),
        )
    }

    fun parseMediaFiles(parentElement: Element): List<MediaFile> {
        return buildList {
            val children = ElementAttributes.children(parentElement, "MediaFile")
            children.forEach { element ->
                var file: MediaFile? = null

                try {
                    file = parseMediaFile(element)

                    if (file == null) {
                        val desc = describe(element)
                        Logger.w("MediaFile skipped, empty URI: $desc")
                        return@forEach
                    }
                } catch (e: Exception) {
                    val desc = describe(element)
                    Logger.e(
                        "MediaFile parse failed: $desc, errorType=${e.javaClass.simpleName}, message=${e.message}",
                        e,
                    )
                }

                if (file != null) {
                    add(file)
                }
            }
        }
    }
}
