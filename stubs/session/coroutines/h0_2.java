// Stand-in for Firebase Sessions' session data: the session and its two optional details.
package session.coroutines;

public final class h0_2 {
    public final Object session;
    public final Object first;
    public final Object second;

    public h0_2(Object session, Object first, Object second) {
        this.session = session;
        this.first = first;
        this.second = second;
    }
}
