package com.renlarix.sdk.vpaid

import com.renlarix.sdk.internal.RtbLossReason

/** Why a VPAID session ended without a stop: the step it was in and what went wrong. */
class VpaidFailure(val step: Step, val reason: Reason, val detail: String? = null) {
    enum class Step { LOAD, HANDSHAKE, INIT, START, PLAYBACK }

    enum class Reason { TIMEOUT, LOAD_FAILURE, WEBVIEW_GONE, STALL, AD_ERROR, VERSION }

    val message: String
        get() = "VPAID ${step.name.lowercase()} failed: ${reason.name.lowercase()}" + (detail?.let { " ($it)" } ?: "")

    /** A creative that could not be loaded counts as a missing media file; anything later as a rendering error. */
    val lossReason: RtbLossReason
        get() = if (step == Step.LOAD) RtbLossReason.MEDIA_FILE_NOT_FOUND else RtbLossReason.CREATIVE_RENDERING_ERROR
}
