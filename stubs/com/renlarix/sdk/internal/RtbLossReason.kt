// Stand-in for the RenlaRix SDK's RtbLossReason: why a won ad could not be shown.
package com.renlarix.sdk.internal

enum class RtbLossReason { MEDIA_FILE_NOT_FOUND, CREATIVE_RENDERING_ERROR }
