// Stand-in for Firebase Sessions' session holder: b generates a new session (a random id, a_4) after the previous one.
package session.coroutines;

import java.util.UUID;

public final class b1 {
    public final Generator b = new Generator();

    public static final class Generator {
        public Session a(Session previous) {
            return new Session(UUID.randomUUID().toString().replace("-", ""), previous);
        }
    }

    public static final class Session {
        public final String a_4;
        public final Session previous;

        Session(String id, Session previous) {
            this.a_4 = id;
            this.previous = previous;
        }
    }
}
