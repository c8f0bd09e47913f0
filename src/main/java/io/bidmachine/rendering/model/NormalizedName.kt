/*
 * Stores a name lowercased with the English locale, so differences in casing disappear.
 */
package io.bidmachine.rendering.model

import java.util.Locale

class NormalizedName(name: String) {
    val normalizedName = name.lowercase(Locale.ENGLISH)
}
