/*
 * Checks that an ad placement describes a banner compatible with the configured size, and decides
 * whether another set of request parameters can stand in for this one. The size comes from the
 * placement config's format, and falls back to BannerAdSize.Banner when that format is not
 * AdFormat.Banner. checkPlacement returns the first failing check as an AdError, or null when the
 * placement passes. isParametersMatched adds a banner-size check on top of the base class
 * comparison.
 */
package io.bidmachine.banner

import com.explorestack.protobuf.adcom.Placement
import io.bidmachine.AdFormat
import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdRequestParameters
import io.bidmachine.BannerAdSize
import io.bidmachine.utils.AdError

class BannerRequestParameters(
    adPlacementConfig: AdPlacementConfig
) : AdRequestParameters(adPlacementConfig) {

    val bannerAdSize = (adPlacementConfig.adFormat as? AdFormat.Banner)?.bannerAdSize ?: BannerAdSize.Banner

    override fun checkPlacement(placement: Placement): AdError? {
        val displayPlacement = placement.display
        // Protobuf returns the default instance for an unset message field, so this rejects
        // placements whose display part was never filled in.
        if (displayPlacement == Placement.DisplayPlacement.getDefaultInstance()) {
            return AdError.fromMessage("DisplayPlacement must not be a default instance")
        }
        if (displayPlacement.instl) {
            return AdError.fromMessage("It's is not banner placement. 'Instl' parameter in placement - true")
        }
        val placementWidth = displayPlacement.w
        val placementHeight = displayPlacement.h
        if (!bannerAdSize.isSuitable(placementWidth, placementHeight)) {
            return AdError.fromMessage("Incorrect DisplayPlacement size. Current size - " +
                              "${bannerAdSize.width}x${bannerAdSize.height}, " +
                              "placement size - ${placementWidth}x$placementHeight")
        }
        return null
    }

    override fun isParametersMatched(adRequestParameters: AdRequestParameters): Boolean {
        // The base comparison runs first, so the size check is reached only when the shared
        // parameters already agree.
        if (!super.isParametersMatched(adRequestParameters)) {
            return false
        }
        // Parameters of any other subclass never match, even when the base comparison passes.
        return adRequestParameters is BannerRequestParameters &&
               bannerAdSize.isSuitable(adRequestParameters.bannerAdSize)
    }

}
