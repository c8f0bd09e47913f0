package com.renlarix.sdk.vpaid

/** What the VPAID page needs to open its own OMID session. */
class VpaidOmidConfig(
    val partnerName: String,
    val partnerVersion: String,
    val verifications: List<Verification>,
    /** Puts the OM SDK service script into the page; null keeps the page as it is. */
    val injectServiceScript: ((String) -> String?)?,
) {
    class Verification(val url: String, val vendorKey: String?, val parameters: String?)
}
