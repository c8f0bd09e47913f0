/*
 * Each present targeting value passes through an h_2 call, then PrivacyDataMasker.mask, then
 * a0_2.Z, and the result is set on the MaskedSignals builder; null values leave their fields
 * untouched. Kind 0 covers the user id and external ids, kind 1 covers birth year, gender and
 * keywords, and any other kind covers city, zip and coordinates, so several fillers can share one
 * builder.
 */
package io.bidmachine.internal

import com.facebook.appevents.h_2
import com.facebook.internal.a0_2
import io.bidmachine.TargetingParams
import io.bidmachine.protobuf.sdk.MaskedSignals

// Fills one group of masked targeting signals, chosen by [kind].
internal class TargetingSignalsFiller(
    private val targetingData: TargetingParams.Data,
    private val signalsBuilder: MaskedSignals.Builder,
    private val privacyDataMasker: PrivacyDataMasker,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                targetingData.userId?.let {
                    signalsBuilder.userId = a0_2.Z(privacyDataMasker.mask(h_2.o(it)))
                }
                // Each external id becomes a map with keys id (its source id) and value, and the
                // whole list is masked as one value.
                targetingData.externalUserIdList?.let { externalUserIdList ->
                    signalsBuilder.externalUserIds = a0_2.Z(
                        privacyDataMasker.mask(
                            h_2.p(
                                externalUserIdList
                                    .map { externalUserId ->
                                        mapOf(
                                            "id" to externalUserId.sourceId,
                                            "value" to externalUserId.value,
                                        )
                                    }
                            )
                        )
                    )
                }
            }

            1 -> {
                // The birth year is converted with toInt before the h_2 call.
                targetingData.birthdayYear?.let {
                    signalsBuilder.yob = a0_2.Z(privacyDataMasker.mask(h_2.m(it.toInt())))
                }
                targetingData.gender?.let { gender ->
                    signalsBuilder.gender = a0_2.Z(privacyDataMasker.mask(h_2.o(gender.ortbValue)))
                }
                // An empty keyword list is treated like null; otherwise the keywords are joined
                // with commas, so [a, b] becomes "a,b".
                targetingData.keywords
                    ?.takeIf { it.isNotEmpty() }
                    ?.joinToString(separator = ",")
                    ?.let {
                        signalsBuilder.keywords = a0_2.Z(privacyDataMasker.mask(h_2.o(it)))
                    }
            }

            else -> {
                targetingData.city?.let {
                    signalsBuilder.userCity = a0_2.Z(privacyDataMasker.mask(h_2.o(it)))
                }
                targetingData.zip?.let {
                    signalsBuilder.userZip = a0_2.Z(privacyDataMasker.mask(h_2.o(it)))
                }
                // Latitude and longitude are converted to Float and masked separately, only when a
                // location exists.
                targetingData.deviceLocation?.let { deviceLocation ->
                    signalsBuilder.userLat = a0_2.Z(privacyDataMasker.mask(h_2.l(deviceLocation.latitude.toFloat())))
                    signalsBuilder.userLon = a0_2.Z(privacyDataMasker.mask(h_2.l(deviceLocation.longitude.toFloat())))
                }
            }
        }
    }

}
