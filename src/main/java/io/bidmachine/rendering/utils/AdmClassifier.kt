package io.bidmachine.rendering.utils

import io.bidmachine.rendering.model.engagedclick.CreativeProfile
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.EngagedClickHint

/**
 * Classifies a creative from keywords and patterns found in its ADM markup.
 */
internal object AdmClassifier {

    /** Playable ad markers — checked once against the ADM string. */
    private val playableKeywords = listOf(
        "appdata.playable",
        "\"type\":\"p\"",
        "playable_click",
        "engaged_click_tracker",
        "tmlPlay",
        "window.dapi",
        "playable.js",
        "asset_provider=luna",
        "af_ad_type=playable",
        "af_ad_format=playable",
        "game.js",
        "playableInteraction",
        "playablefactory",
    ).map { it.lowercase() }

    /** Canvas / WebGL rendering engine identifiers in the ADM. */
    private val canvasKeywords = listOf(
        "<canvas",                   // HTML canvas element
        "webgl",                     // WebGL context reference
        "requestanimationframe",     // animation loop hook
        "ontouchstart",              // touch event handler
        "phaser",                    // Phaser game engine
        "pixi",                      // PixiJS renderer
        "cocos",                     // Cocos2d HTML5 runtime
        "createjs",                  // CreateJS / EaselJS
        "playcanvas",                // PlayCanvas HTML5 engine
        "three.js",                  // Three.js WebGL library reference
        "bamadconfig",
    ).map { it.lowercase() }

    /**
     * JavaScript-based interaction patterns.
     * Presence indicates the ad expects active engagement.
     */
    private val engagementPatterns = listOf(
        Regex("""addeventlistener\s*\(\s*["'`]?(touch|pointer)""", RegexOption.IGNORE_CASE),
    )

    /**
     * External script reference; combined with a short body it marks the
     * creative as interactive.
     */
    private val scriptSrcPattern = Regex("""<script[^>]*src\s*=\s*["']?http""", RegexOption.IGNORE_CASE)

    // ── Public API ─────────────────────────────────────────────────────────

    /**
     * Classify the creative profile from the ADM string.
     *
     * @return [CreativeProfileInfo] with [EngagedClickHint.ADM_HINT], or
     *         [CreativeProfileInfo.DEFAULT] if no category matched.
     */
    fun classifyAdm(adm: String): CreativeProfileInfo {
        // Lowercased once so that the keyword lists, which are also lowercased, match regardless
        // of case.
        val lower = adm.lowercase()

        // 1. Playable keywords (highest priority)
        if (playableKeywords.any { lower.contains(it) }) {
            // Playable markers win even when canvas or touch signals are also present in the same
            // markup.
            return CreativeProfileInfo(CreativeProfile.LIKELY_PLAYABLE, EngagedClickHint.ADM_HINT)
        }

        // 2. Interactive HTML signals
        if (canvasKeywords.any { lower.contains(it) }
            || engagementPatterns.any { it.containsMatchIn(lower) }
        ) {
            // One canvas keyword or one touch/pointer listener is enough; both are not required.
            return CreativeProfileInfo(CreativeProfile.INTERACTIVE_HTML, EngagedClickHint.ADM_HINT)
        }

        // 3. Short HTML body with external script refs → likely game/interactive
        if (lower.length <= 1_500 && scriptSrcPattern.containsMatchIn(lower)) {
            // Only short markup qualifies. A 1,500-character ADM with an external script matches,
            // but a 1,501-character one falls through to the default.
            return CreativeProfileInfo(CreativeProfile.INTERACTIVE_HTML, EngagedClickHint.ADM_HINT)
        }

        // An empty ADM always ends here, since every keyword and pattern needs at least one
        // character.
        return CreativeProfileInfo.DEFAULT
    }
}
