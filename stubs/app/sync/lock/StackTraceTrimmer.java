// Stand-in for Crashlytics' StackTraceTrimmingStrategy.
package app.sync.lock;

public interface StackTraceTrimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace);
}
