package com.linkedin.audiencenetwork.core.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * An interface for a builder that can build DataModels.
 */
interface DataModelBuilder {
    /**
     * Builds a [DataModel] from an Android [JSONObject].
     *
     * @param response JSON object representing the [DataModel] to build.
     * @return [DataModel] built from provided JSON object.
     */
    fun build(response: JSONObject): DataModel?

    /**
     * Builds a [DataModel] from an Android [JSONArray].
     *
     * @param response JSON Array object representing the [DataModel] to build.
     * @return [DataModel] Built from provided JSONArray.
     */
    fun build(response: JSONArray): DataModel?

    /**
     * Builds a [DataModel] from its internal data.
     *
     * @return The built [DataModel].
     */
    suspend fun build(): DataModel?

    /**
     * Builds a [DataModel] from its internal data, with RestLi encoding.
     * @return [String] The RestLi encoded string of the built [DataModel]
     */
    suspend fun buildWithRestLiEncoding(): String?
}
