// Stand-in for Firebase Crashlytics' AnalyticsEventReceiver.
package d8;

import android.os.Bundle;

public interface b_2 {
    void t(Bundle params, String name);
}
