package com.ironsource

/**
 * Holds the auction data of an application.
 * @param auctionData holds current auction data, empty string represents empty configuration.
 */
data class ApplicationAuctionSettings(
    val auctionData: String = ""
)
