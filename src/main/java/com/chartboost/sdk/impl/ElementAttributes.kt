package com.chartboost.sdk.impl

import org.w3c.dom.Element

/**
 * Reads a VAST element: an attribute, the element's own text, and its direct children by tag.
 */
object ElementAttributes {
    /** The attribute's value, or null when the element does not carry it. */
    fun attribute(element: Element, name: String): String? =
        if (element.hasAttribute(name)) element.getAttribute(name).trim() else null

    /** The trimmed text (CDATA included), or null when it is empty. */
    fun text(element: Element): String? =
        element.textContent?.trim()?.takeIf { it.isNotEmpty() }

    fun children(element: Element, name: String): Iterable<Element> {
        val nodes = element.childNodes
        return (0 until nodes.length).map { nodes.item(it) }
            .filterIsInstance<Element>()
            .filter { it.tagName == name }
    }
}
