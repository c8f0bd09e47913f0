package io.bidmachine.rendering.model.engagedclick;

/**
 * Engaged click actions, each holding a string key. Unlike the keyed model enums, it does not
 * implement KeyedValue.
 */
public enum EngagedClickAction {
    EXPAND("expand"),
    COLLAPSE("collapse"),

    VISUAL_DIFF("visual_diff");

    EngagedClickAction(String key) {
        this.key = key;
    }

    public final String key;

}
