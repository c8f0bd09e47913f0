// Stand-in for the Rendering SDK's privacy-sheet controller: pads the sheet by the insets of the type it was given.
package io.bidmachine.rendering.internal.view.privacy;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public class PrivacyController {
    public void applyWindowInsets(int insetType, View view, WindowInsets insets) {
        Insets bars = insets.getInsets(insetType);
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }
}
