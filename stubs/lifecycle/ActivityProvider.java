// Stand-in for an activity provider under an invented package.
package lifecycle;

import android.app.Activity;

public interface ActivityProvider {
    Activity currentActivity();
}
