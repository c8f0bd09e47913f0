// Stand-in for Play Core's ReviewErrorCode tables: names and documentation anchors by code.
package app.reviewcodes;

import java.util.HashMap;

public final class ReviewErrorCodes {
    public static final HashMap NAMES = new HashMap();
    public static final HashMap LINKS = new HashMap();

    static {
        NAMES.put(-1, "PLAY_STORE_NOT_FOUND");
        NAMES.put(-2, "INVALID_REQUEST");
        NAMES.put(-100, "INTERNAL_ERROR");
        LINKS.put(-1, "PLAY_STORE_NOT_FOUND");
        LINKS.put(-2, "INVALID_REQUEST");
        LINKS.put(-100, "INTERNAL_ERROR");
    }
}
