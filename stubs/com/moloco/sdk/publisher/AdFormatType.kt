// Stand-in for the Moloco SDK's ad format enum.
package com.moloco.sdk.publisher

enum class AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
}
