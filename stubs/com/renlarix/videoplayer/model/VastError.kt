// Stand-in for the RenlaRix video player's VastError: the VAST error codes the VPAID playback reports.
package com.renlarix.videoplayer.model

enum class VastError(val code: Int) {
    MEDIAFILES_UNSUPPORTED(403),
    VPAID_GENERAL_ERROR(901),
}
