package io.bidmachine.rendering.model.engagedclick

/**
 * The kind of creative an engaged click was made on; [value] is the reported form.
 */
enum class CreativeProfile(val value: String) {
    REGULAR("regular"),
    LIKELY_PLAYABLE("likely_playable"),
    INTERACTIVE_HTML("interactive_html"),
    PLAYABLE("playable"),
}
