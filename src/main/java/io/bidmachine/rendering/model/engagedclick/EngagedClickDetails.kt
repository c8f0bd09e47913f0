/*
 * Immutable carrier for one engaged click's action, profile, source, nullable diff scores and
 * duration; toString renders all six fields as name - value pairs.
 */
package io.bidmachine.rendering.model.engagedclick

class EngagedClickDetails(
    val engagedClickAction: EngagedClickAction,
    val profile: CreativeProfile,
    val source: EngagedClickHint,
    val diffScore: Double?,
    val ambientDiff: Double?,
    val interactionDurationMs: Long,
) {

    override fun toString(): String =
        "engagedClickAction - $engagedClickAction, profile - $profile, source - $source, diffScore - $diffScore, ambientDiff - $ambientDiff, interactionDurationMs - $interactionDurationMs"

}
