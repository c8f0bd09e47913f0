// Stand-in for the RenlaRix SDK's NativeEventTracker: one event tracker of an OpenRTB native ad.
package com.renlarix.sdk.nativeads

data class NativeEventTracker(
    val event: NativeEventTrackerType?,
    val method: Int,
    val vendorKey: String?,
    val url: String,
    val verificationParameters: String?,
)
