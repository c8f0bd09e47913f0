// Stand-in for the RenlaRix SDK's NativeEventTrackerType: the tracker kinds the OMID session reads.
package com.renlarix.sdk.nativeads

enum class NativeEventTrackerType { OMID_JS }
