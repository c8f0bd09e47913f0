// Stand-in for the Facebook SDK's sensitive-view filter: password fields are sensitive.
package privacy;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

public final class SensitiveViews {
    public static boolean isSensitive(View view) {
        if (!(view instanceof TextView)) return false;
        int variation = ((TextView) view).getInputType() & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
    }
}
