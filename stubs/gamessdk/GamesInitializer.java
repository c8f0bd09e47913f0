// Stand-in for Play Games v2's PlayGamesSdk.initialize: marks the SDK initialized for the application.
package gamessdk;

import android.app.Application;
import android.content.Context;

import playgames.SdkState;

public final class GamesInitializer {
    public static void initialize(Context context) {
        SdkState.app = (Application) context.getApplicationContext();
        SdkState.initialized = true;
    }
}
