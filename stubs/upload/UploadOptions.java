// Stand-in for datatransport's SchedulerConfig.
package upload;

public final class UploadOptions {
    public static final UploadOptions DEFAULT = new UploadOptions();
}
