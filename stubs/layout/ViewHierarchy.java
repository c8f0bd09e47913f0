// Stand-in for the Facebook SDK's codeless ViewHierarchy helpers.
package layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the root, then descendants depth first; views without text give empty text and hint.
 */
public final class ViewHierarchy {
    public static List<View> getAllViews(View root) {
        ArrayList<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) views.addAll(getAllViews(group.getChildAt(i)));
        }
        return views;
    }

    public static String getText(View view) {
        return view instanceof TextView && ((TextView) view).getText() != null ? ((TextView) view).getText().toString() : "";
    }

    public static String getHint(View view) {
        return view instanceof TextView && ((TextView) view).getHint() != null ? ((TextView) view).getHint().toString() : "";
    }
}
