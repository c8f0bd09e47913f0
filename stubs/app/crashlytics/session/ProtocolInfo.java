// Stand-in for an AppMetrica protocol description (ReportTask ignores it).
package app.crashlytics.session;

public class ProtocolInfo {
}
