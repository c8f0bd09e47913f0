// Stand-in for the RenlaRix video player's VastTrackingEventType: the VAST tracking events, named as in VAST.
package com.renlarix.videoplayer.model

@Suppress("EnumEntryName")
enum class VastTrackingEventType {
    start, firstQuartile, midpoint, thirdQuartile, complete, mute, unmute, skip, pause, resume, closeLinear,
    playerExpand, fullscreen,
}
