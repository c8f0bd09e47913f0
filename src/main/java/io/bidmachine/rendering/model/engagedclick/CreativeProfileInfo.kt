package io.bidmachine.rendering.model.engagedclick

/**
 * Holds both the classified [creativeProfile] and the [profileSource] indicating which
 * data source produced the classification.
 */
class CreativeProfileInfo(
    val creativeProfile: CreativeProfile,
    val profileSource: EngagedClickHint,
) {
    /**
     * Fallback when no ADM signal matches: a regular profile with no source.
     */
    companion object {
        @JvmField
        val DEFAULT = CreativeProfileInfo(CreativeProfile.REGULAR, EngagedClickHint.NONE)
    }
}
