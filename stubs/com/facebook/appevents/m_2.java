// Stand-in for the Facebook SDK's app-events executor holder: b() is the executor, null until bootstrapped.
package com.facebook.appevents;

import java.util.concurrent.Executor;

public final class m_2 {
    public static volatile Executor executor;

    private m_2() {
    }

    public static Executor b() {
        return executor;
    }
}
