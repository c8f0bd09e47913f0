package io.bidmachine.rendering.model.engagedclick;

/**
 * How a creative is expected to engage; value is the form reported with an engaged click.
 */
public enum CreativeProfile {
    REGULAR("regular"),
    LIKELY_PLAYABLE("likely_playable"),
    INTERACTIVE_HTML("interactive_html"),
    PLAYABLE("playable");

    public final String value;

    CreativeProfile(String value) {
        this.value = value;
    }
}
