// Stand-in for the RenlaRix SDK's AdSkipOffsetResolver: VAST skip offset bounded by the forced and blocked settings.
package com.renlarix.sdk.ad

object AdSkipOffsetResolver {
    /**
     * Seconds after which the ad may be skipped, or -1 when it may not. A forced value (>= 0) makes the
     * ad skippable no later than it; a blocked value (>= 0) keeps it unskippable until then.
     */
    fun resolveAdSkipOffset(vastSkipOffsetSec: Float?, forceSkipSeconds: Float, blockSkipSeconds: Float): Float {
        var offset = vastSkipOffsetSec ?: -1f
        if (forceSkipSeconds >= 0 && (offset < 0 || offset > forceSkipSeconds)) offset = forceSkipSeconds
        if (blockSkipSeconds >= 0 && offset >= 0 && offset < blockSkipSeconds) offset = blockSkipSeconds
        return offset
    }
}
