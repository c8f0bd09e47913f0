/*
 * Holds one clickable action (a kind, a title, a data string and an optional bitmap icon) and
 * compares actions by value through hand-written equals and hashCode.
 */
package io.bidmachine.rendering.model

import android.graphics.Bitmap

internal class Action(val type: ClickAction, val title: String, val data: String, val icon: Bitmap? = null){

    // The icon takes no part in equality, hashing or the string form.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Action) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash folds type, title and data in that order with factor 31, so two actions that
        // equals treats as equal always share a hash.
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String = "Action(type=$type, title=$title, data=$data)"
}
