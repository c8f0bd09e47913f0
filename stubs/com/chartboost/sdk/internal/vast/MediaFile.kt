// Stand-in for Chartboost's VAST MediaFile model: the attributes and URI of one <MediaFile>.
package com.chartboost.sdk.internal.vast

data class MediaFile(
    val mimeType: String,
    val width: Int?,
    val height: Int?,
    val bitRate: Int?,
    val uri: String,
    val weight: Float?,
    val apiFramework: String?,
    val codec: String?,
)
