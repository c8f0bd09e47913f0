/*
 * Maps each AdsType to a fixed id, from Banner 0 through Native 3. The when has no else branch, so
 * a new AdsType will not compile until it is given an id.
 */
@file:JvmName("SessionParamsKt")

package io.bidmachine

internal fun getAdsTypeId(adsType: AdsType) = when (adsType) {
    AdsType.Banner -> 0
    AdsType.Interstitial -> 1
    AdsType.Rewarded -> 2
    AdsType.Native -> 3
}
