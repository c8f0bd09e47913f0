/*
 * Converts engaged click details into a protobuf Value built from a Struct.Builder. It uses fixed
 * keys for action, creative profile, profile source, interaction duration and two optional scores.
 */
@file:JvmName("EngagedClickTrackingObjectImplKt")

package io.bidmachine

import com.google.protobuf.Struct
import com.google.protobuf.Value
import io.bidmachine.rendering.model.engagedclick.EngagedClickDetails

private const val KEY_ENGAGED_CLICK_CONTEXT = "engaged_click_context"
private const val KEY_ACTION = "action"
private const val KEY_CREATIVE_PROFILE = "creative_profile"
private const val KEY_PROFILE_SOURCE = "profile_source"
private const val KEY_INTERACTION_DURATION_MS = "interaction_duration_ms"
private const val KEY_DIFF_SCORE = "diff_score"
private const val KEY_AMBIENT_DIFF = "ambient_diff"

/**
 * runCatching turns any exception during building into null, which reportEngagedClick treats as
 * nothing to report.
 */
internal fun EngagedClickDetails.toContextValue(): Value? = runCatching {
    val builder: Struct.Builder = Struct.newBuilder()
    com.facebook.internal.a0_2.Q(builder, KEY_ACTION, engagedClickAction.key)
    com.facebook.internal.a0_2.Q(builder, KEY_CREATIVE_PROFILE, profile.value)
    com.facebook.internal.a0_2.Q(builder, KEY_PROFILE_SOURCE, source.key)
    com.facebook.internal.a0_2.P(builder, KEY_INTERACTION_DURATION_MS, interactionDurationMs.toDouble())
    // Numbers are passed as Double. No call is made for diffScore or ambientDiff when they are
    // null.
    diffScore?.toDouble()?.let {
        com.facebook.internal.a0_2.P(builder, KEY_DIFF_SCORE, it)
    }
    ambientDiff?.toDouble()?.let {
        com.facebook.internal.a0_2.P(builder, KEY_AMBIENT_DIFF, it)
    }
    // The value of this last call is the lambda's result, and so it is the returned Value.
    com.facebook.internal.a0_2.a0(builder)
}.getOrNull()
