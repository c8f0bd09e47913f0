/*
 * Holds a brand name and its version components as serializable data.
 */
package com.chartboost.sdk.internal.Model.openrtb26

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so missing keys still decode.
 */
@Serializable
data class BrandVersion(
    val brand:String? = null,
    val version : List<String>? = null
)
