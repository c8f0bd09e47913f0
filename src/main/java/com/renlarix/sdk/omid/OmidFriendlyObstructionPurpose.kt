package com.renlarix.sdk.omid

import com.iab.omid.library.mobilefuse.adsession.FriendlyObstructionPurpose

/** Why a view over the ad is not counted against its viewability. */
enum class OmidFriendlyObstructionPurpose(internal val omidPurpose: FriendlyObstructionPurpose) {
    NOT_VISIBLE(FriendlyObstructionPurpose.NOT_VISIBLE),
    CLOSE_AD(FriendlyObstructionPurpose.CLOSE_AD),
    OTHER(FriendlyObstructionPurpose.OTHER),
}
