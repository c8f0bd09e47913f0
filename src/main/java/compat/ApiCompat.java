/*
 * Writes the cutout mode straight into the layout params' layoutInDisplayCutoutMode field.
 */
package compat;

import android.view.WindowManager;

public final class ApiCompat {
    /** API 28 and newer only. */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
