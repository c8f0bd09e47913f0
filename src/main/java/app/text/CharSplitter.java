/*
 * Cuts a character sequence into the pieces between occurrences of one separator, fixed when the
 * splitter is made through forSeparator.
 */
package app.text;

import java.util.ArrayList;
import java.util.List;

/** Splits text on one separator character; empty pieces are kept. */
public final class CharSplitter {
    public final char separator;

    private CharSplitter(char separator) {
        this.separator = separator;
    }

    public static CharSplitter forSeparator(char separator) {
        return new CharSplitter(separator);
    }

    public List<String> split(CharSequence text) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // For "a,,b" split on ',' the pieces are "a", "" and "b", because each separator
            // closes the piece before it even when that piece is empty.
            if (text.charAt(i) == separator) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        // The last piece is added after the loop, so empty text gives one empty string and a
        // trailing separator gives a final empty piece.
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
