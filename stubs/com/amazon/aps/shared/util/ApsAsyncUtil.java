// Stand-in for Amazon APS's ApsAsyncUtil callback.
package com.amazon.aps.shared.util;

public class ApsAsyncUtil {
    public interface ApsReturnRunnable {
        Object run();
    }

    public interface ApsExecutionListener {
        void onExecutionCompleted(ApsResult result, Object value);
    }
}
