// Stand-in for Facebook's AppEventsLogger: its logger (a) records each logged event name and parameters.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class l_2 {
    public final Impl a = new Impl();

    public l_2(Context context) {
    }

    public static final class Impl {
        public final List<String> eventNames = new ArrayList<>();
        public final List<Bundle> eventParams = new ArrayList<>();

        /** logEvent(name, parameters). */
        public synchronized void d(Bundle params, String name) {
            eventNames.add(name);
            eventParams.add(params == null ? new Bundle() : new Bundle(params));
        }
    }
}
