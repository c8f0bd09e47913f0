package io.bidmachine.rendering.model.engagedclick;

/**
 * Engaged click hint sources, each holding a string key. It does not implement KeyedValue.
 */
public enum EngagedClickHint {
    BID_ATTR_13("bid_attr_13"),

    ADM_HINT("adm_hint"),

    NONE("none");

    EngagedClickHint(String key) {
        this.key = key;
    }

    public final String key;

}
