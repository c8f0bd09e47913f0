/*
 * Binds an element side to a target by anchor type and target name, and compares bindings by
 * value.
 */
package io.bidmachine.rendering.model

import java.util.Locale

internal class SideBindParams(
    val targetSideType: PositionAnchor,
    targetName: String,
) {
    /**
     * Lowercased with the English locale so equality ignores case; for example, "Header" and
     * "HEADER" bind alike.
     */
    val normalizedTargetName = targetName.lowercase(Locale.ENGLISH)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SideBindParams
        if (targetSideType != other.targetSideType) return false
        if (normalizedTargetName != other.normalizedTargetName) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal bindings land in the same hash
        // bucket.
        var result = targetSideType.hashCode()
        result = 31 * result + normalizedTargetName.hashCode()
        return result
    }
}
