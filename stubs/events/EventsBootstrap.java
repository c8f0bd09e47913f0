// Stand-in for the Facebook SDK's app-events bootstrap: makes the events executor and activates app events.
package events;

import android.app.Application;

import com.facebook.appevents.m_2;

import java.util.concurrent.Executors;

public final class EventsBootstrap {
    public static volatile Application activated;

    private EventsBootstrap() {
    }

    public static synchronized void ensureExecutor() {
        if (m_2.executor == null) m_2.executor = Executors.newSingleThreadExecutor();
    }

    public static void activate(Application application, String applicationId) {
        activated = application;
    }
}
