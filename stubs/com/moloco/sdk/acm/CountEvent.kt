// Stand-in for the Moloco client-metrics count event: a metric name and its tags.
package com.moloco.sdk.acm

class CountEvent(val name: String) {
    val tags: MutableMap<String, String> = LinkedHashMap()

    fun withTag(key: String, value: String): CountEvent {
        tags[key] = value
        return this
    }
}
