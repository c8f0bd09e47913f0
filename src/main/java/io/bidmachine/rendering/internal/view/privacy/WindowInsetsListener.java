/*
 * Forwards each window-insets dispatch on a view to a PrivacyController, along with the inset type
 * fixed at construction.
 */
package io.bidmachine.rendering.internal.view.privacy;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    public final PrivacyController controller;
    public final int insetType;

    public WindowInsetsListener(PrivacyController controller,
                                int insetType) {
        this.controller = controller;
        this.insetType = insetType;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        controller.applyWindowInsets(insetType, view, insets);
        // The same insets object is returned unchanged, so this listener consumes nothing and the
        // insets keep propagating.
        return insets;
    }

}
