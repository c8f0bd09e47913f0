// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId: a sent report's id and file.
package app.crashlytics.session;

import java.io.File;

public final class ReportSendResult {
    public final String reportId;
    public final File reportFile;

    public ReportSendResult(String reportId, File reportFile) {
        this.reportId = reportId;
        this.reportFile = reportFile;
    }
}
