// Stand-in for BidMachine's main-thread task manager: one handler on the main looper.
package io.bidmachine.rendering.utils.taskmanager;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
