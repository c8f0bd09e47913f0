// Stand-in for an activity listener under an invented package.
package lifecycle;

import android.app.Activity;

public interface ActivityListener {
    void onActivityAvailable(Activity activity);
}
