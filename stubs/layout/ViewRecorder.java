// Stand-in for the Facebook SDK's codeless view recorder: notes the view's screen and class.
package layout;

import android.view.View;

public final class ViewRecorder {
    public static void record(View view, View root, String screen) {
        synchronized (ViewRegistry.views) {
            ViewRegistry.views.put(screen + "/" + view.getClass().getName(), ViewHierarchy.getText(view));
        }
    }
}
