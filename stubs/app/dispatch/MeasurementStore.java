// Stand-in for Google Measurement's local store: the newest timestamp it holds for each trigger source.
package app.dispatch;

import android.util.SparseArray;

public class MeasurementStore {
    public final SparseArray<Long> timestamps = new SparseArray<>();

    public SparseArray<Long> readTimestamps() {
        return timestamps;
    }
}
