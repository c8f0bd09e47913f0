// Stand-in for the Facebook SDK's codeless MatchedView.
package matching;

import android.view.View;

public final class MatchedView {
    public final View view;
    public final String mapKey;

    public MatchedView(View view, String mapKey) {
        this.view = view;
        this.mapKey = mapKey;
    }
}
