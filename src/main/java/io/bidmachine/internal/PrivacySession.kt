/*
 * Bundles one privacy session: its id, restriction mode, publisher and platform settings,
 * restriction kinds, group and data restrictions, and a PrivacyDataMasker.
 */
package io.bidmachine.internal

import io.bidmachine.DataRestrictionsImpl

internal data class PrivacySession(
    val sessionId: String,
    val privacyRestrictionMode: PrivacyRestrictionMode,
    val publisherPrivacySettings: PublisherPrivacySettings,
    val platformPrivacySettings: PlatformPrivacySettings,
    val restrictionKindList: List<DataRestrictions.RestrictionKind>,
    val privacyGroupRestrictions: PrivacyGroupRestrictions,
    val dataRestrictions: DataRestrictionsImpl,
    val privacyDataMasker: PrivacyDataMasker,
)
