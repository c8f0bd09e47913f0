package com.linkedin.audiencenetwork.core.data

import org.json.JSONArray

/**
 * Builder utility for JSONArray [DataModel]s.
 */
internal object ListDataBuilder {
    /**
     * Builds a DataModel List from a JSONArray.
     */
    inline fun <reified T> get(jsonArray: JSONArray?, dataModelBuilder: DataModelBuilder): List<T> {
        // A null array yields an empty list.
        jsonArray ?: return emptyList()
        return mutableListOf<T>().apply {
            for (i in 0 until jsonArray.length()) {
                // Elements are cast, not converted; a mismatched element throws
                // ClassCastException.
                add(jsonArray.get(i) as T)
            }
        }
    }
}
