// Stand-in for Crashlytics' app-quality sessions subscriber, which SessionIdManager is handed and keeps.
package app.crashlytics.session;

public final class SessionStore {
}
