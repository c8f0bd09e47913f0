package app.analytics;

import java.util.IdentityHashMap;

/** Kind 23: the creative ids known per MAX ad object. */
public final class AnalyticsBridge {
    public final int kind;
    public final IdentityHashMap<Object, Object> creatives = new IdentityHashMap<>();

    public AnalyticsBridge(int kind) {
        this.kind = kind;
    }

    /** Null becomes "", other ids are trimmed. */
    public static String clean(String id) {
        return id == null ? "" : id.trim();
    }
}
