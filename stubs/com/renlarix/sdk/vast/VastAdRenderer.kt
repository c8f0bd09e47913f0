// Stand-in for the RenlaRix SDK's VastAdRenderer: only its lifecycle events.
package com.renlarix.sdk.vast

class VastAdRenderer {
    enum class VastAdLifecycleEvent {
        VAST_VIDEO_LOADED,
        VAST_VIDEO_STARTED,
        VAST_VIDEO_FIRST_QUARTILE,
        VAST_VIDEO_MIDPOINT,
        VAST_VIDEO_THIRD_QUARTILE,
        VAST_VIDEO_SKIPPED,
        VAST_VIDEO_COMPLETED,
    }
}
