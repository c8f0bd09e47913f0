/*
 * Describes one element of an ad layout: its type, optional resource, label and alt text, layout
 * and appearance settings, optional actions and click setup, and free-form string parameters.
 */
package io.bidmachine.rendering.model

import io.bidmachine.media3.extractor.mp4.j_2
import io.bidmachine.rendering.model.engagedclick.EngagedClickRecord
import java.util.HashMap
import java.util.Locale

internal class AdElement(
    val adElementType: AdElementType,
    name: String,
    val resource: j_2? = null,
    val label: String? = null,
    val altText: String? = null,
    val elementLayoutParams: ElementLayoutParams,
    val appearanceParams: AppearanceParams,
    val customParams: Map<String, String> = HashMap(),
    val actions: List<Action>? = null,
    val clickConfig: ClickConfig? = null,
    val engagedClickParams: EngagedClickRecord? = null,
    val extraItems: List<String>? = null,
    val enabled: Boolean = true,
) {
    /**
     * The name is lowercased with the English locale, so the same name in any casing gives the
     * same value whatever the device locale; the original casing is not kept.
     */
    val lowerName = name.lowercase(Locale.ENGLISH)
    /**
     * Returns null when the key is absent.
     */
    fun getCustomParam(key: String): String? = customParams[key]
}
