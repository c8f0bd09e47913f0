package app.util;

import android.graphics.Bitmap;

/** The bitmap configurations the image loader decodes to. */
public final class Bitmaps {
    public static final Bitmap.Config[] CONFIGS = {Bitmap.Config.ARGB_8888, Bitmap.Config.RGB_565};
}
