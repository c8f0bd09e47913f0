// Stand-in for the Facebook SDK's user settings manager: the auto-init setting (e), its store (a_4) and the loaded flag (b).
package com.facebook;

import java.util.concurrent.atomic.AtomicBoolean;

public final class d0_2 {
    public static final Manager a_4 = new Manager();
    public static final Setting e = new Setting();
    public static final AtomicBoolean b = new AtomicBoolean();

    private d0_2() {
    }

    public static final class Setting {
        public boolean c = true;
        public long d;
    }

    public static final class Manager {
        public boolean storedValue = true;
        public long storedAt;

        /** Stores a setting. */
        public synchronized void m(Setting setting) {
            storedValue = setting.c;
            storedAt = setting.d;
        }

        /** Loads the settings; later changes are stored directly. */
        public synchronized void e() {
            b.set(true);
            m(e);
        }
    }
}
