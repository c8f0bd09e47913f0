/*
 * Pads a FrameLayout by the larger of the display cutout safe insets and the system bar insets on
 * each side, then marks those insets consumed. applyInsets is static and takes the view, and when
 * insetPaddingEnabled is off the insets pass through unchanged. A one-shot pendingApply runnable
 * is posted after each pass, whether or not padding was applied.
 */
package app.ads;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/** Turns display cutout and system bar insets into padding and consumes them. */
public final class InsetsFrameLayout extends FrameLayout {
    public Runnable pendingApply;
    public boolean insetPaddingEnabled;

    public InsetsFrameLayout(Context c) {
        super(c);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a fresh insets dispatch on every attach so the padding is recomputed for the
        // new window.
        requestApplyInsets();
    }
    public static WindowInsets applyInsets(InsetsFrameLayout self, WindowInsets insets) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        boolean apply = self.insetPaddingEnabled;
        if (apply) {
            int apiLevel = Build.VERSION.SDK_INT;
            // Cutout insets exist from API 28; on earlier levels each side starts at zero.
            DisplayCutout cutout = apiLevel >= 28 ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                left = cutout.getSafeInsetLeft();
                top = cutout.getSafeInsetTop();
                right = cutout.getSafeInsetRight();
                bottom = cutout.getSafeInsetBottom();
            }
            if (apiLevel >= 30) {
                Insets systemBars = insets.getInsets(WindowInsets.Type.systemBars());
                // Each side takes the larger value; for example, a cutout top of 80 and a status
                // bar of 63 give a top padding of 80.
                left = Math.max(left, systemBars.left);
                top = Math.max(top, systemBars.top);
                right = Math.max(right, systemBars.right);
                bottom = Math.max(bottom, systemBars.bottom);
            }
            // setPadding is skipped when nothing changed, which avoids an extra layout pass.
            if (self.getPaddingLeft() != left || self.getPaddingTop() != top ||
                    self.getPaddingRight() != right || self.getPaddingBottom() != bottom) {
                self.setPadding(left, top, right, bottom);
            }
            if (apiLevel >= 30) {
                int mask = WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout();
                // From API 30, system bars and cutout are zeroed in both visible and
                // ignoring-visibility insets and hidden, so children see none of them.
                insets = new WindowInsets.Builder(insets)
                        .setDisplayCutout(null)
                        .setInsets(mask, Insets.NONE)
                        .setInsetsIgnoringVisibility(mask, Insets.NONE)
                        .setVisible(mask, false)
                        .build();
            } else if (apiLevel >= 28) {
                // On API 28 and 29 only the cutout is consumed, and system bar insets still reach
                // children.
                insets = insets.consumeDisplayCutout();
            }
        }
        Runnable pending = self.pendingApply;
        if (pending != null) {
            // Cleared before posting, so each assigned runnable runs at most once.
            self.pendingApply = null;
            self.post(new androidx.work.impl.a(self, apply, pending, 9));
        }
        return insets;
    }
}
