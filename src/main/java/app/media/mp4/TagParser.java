/*
 * Holds parse state (a depth, an index starting at 0 and an item list) plus '*' and ':' splitters
 * shared by all instances.
 */
package app.media.mp4;

import java.util.ArrayList;

public final class TagParser {
    public int depth;
    public int index = 0;
    public static final app.text.CharSplitter STAR_SPLITTER;
    public static final app.text.CharSplitter COLON_SPLITTER = app.text.CharSplitter.forSeparator(':');
    public final ArrayList items = new ArrayList();

    static {
        STAR_SPLITTER = app.text.CharSplitter.forSeparator('*');
    }
}
