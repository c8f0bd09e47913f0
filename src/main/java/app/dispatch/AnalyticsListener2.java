/*
 * Callback that receives a named event with its Bundle extras and an origin string.
 */
package app.dispatch;

import android.os.Bundle;

public interface AnalyticsListener2 {
    void onEvent(String name, Bundle extras, String origin);
}
