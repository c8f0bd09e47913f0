/*
 * Maps a String to an int through PlayGamesBridge, using lookupLevel for mode 0 and
 * lookupPlayMinutes for any other mode; non-String input throws ClassCastException.
 */
package app.ads;

import java.util.function.ToIntFunction;

public final class StringIntMapper
        implements ToIntFunction {
    public final int mode;

    public StringIntMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final int applyAsInt(Object object) {
        String s = (String) object;
        switch (mode) {
            case 0:
                return PlayGamesBridge.lookupLevel(s);
            default:
                return PlayGamesBridge.lookupPlayMinutes(s);
        }
    }
}
