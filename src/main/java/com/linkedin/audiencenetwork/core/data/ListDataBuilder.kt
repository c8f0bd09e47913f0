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
                // Each object is converted by the builder; one it can't build is left out.
                dataModelBuilder.build(jsonArray.getJSONObject(i))?.let { add(it as T) }
            }
        }
    }
}
