package com.chartboost.sdk.impl

import org.json.JSONArray

/**
 * Maps an [AuctionData] to the telemetry parameter map naming the auction it describes: its
 * auction id and its impression ids. A null auction id is carried through as the empty string.
 */
fun AuctionData.toParamMap(): Map<String, String> = mapOf(
    "CB_AUCTION_ID" to (auctionId() ?: ""),
    "CB_IMPRESSION_IDS" to JSONArray(impressionIds()).toString(),
)
