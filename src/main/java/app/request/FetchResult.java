package app.request;

import android.graphics.Bitmap;

/** A load's outcome: the bitmap and where it came from (memory, disk, network), or the error. */
public final class FetchResult {
    public final FetchRequest request;
    public final Bitmap bitmap;
    public final String dataSource;
    public final Throwable error;

    public FetchResult(FetchRequest request, Bitmap bitmap, String dataSource, Throwable error) {
        this.request = request;
        this.bitmap = bitmap;
        this.dataSource = dataSource;
        this.error = error;
    }
}
