/*
 * Extends OmidBridge with the native-ad calls: session setup on a root view, registration of
 * verification scripts, and a loaded signal that takes no arguments.
 */
package com.renlarix.sdk.omid

import android.content.Context
import android.view.View

interface NativeOmidBridge : OmidBridge {
    val hasVerificationScripts: Boolean
    fun initAdSession(context: Context, rootContainerView: View)
    fun registerVerificationScript(
        vendorKey: String?,
        scriptUrl: String,
        verificationParams: String?
    )

    fun signalAdLoadedEvent()
}
