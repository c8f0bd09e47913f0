// Stand-in for Firebase Crashlytics' AnalyticsEventLogger.
package d8;

import android.os.Bundle;

public interface a {
    void L(Bundle params);
}
