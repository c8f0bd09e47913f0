package com.renlarix.sdk.omid

import android.view.View

/** One OMID ad session as a renderer drives it. */
interface OmidBridge {
    fun startAdSession()
    fun finishAdSession()
    fun signalAdImpressionEvent()
    fun addFriendlyObstruction(
        friendlyObstruction: View?,
        purpose: OmidFriendlyObstructionPurpose?,
        detailedReason: String?
    )

    fun removeAllFriendlyObstructions()
}
