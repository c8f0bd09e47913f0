/*
 * Runnable that inserts one ad value sample into the history database. It is meant to run off the
 * caller's thread, and a write error is logged, never thrown.
 */
package app.ads;

import android.content.ContentValues;
import android.util.Log;

public final class SampleInsertTask implements Runnable {
    public final AdHistoryDb db;
    public final String showId;
    public final boolean rewarded;
    public final long shown;
    public final double usd;

    public SampleInsertTask(AdHistoryDb db, String showId, boolean rewarded, long shown, double usd) {
        this.db = db;
        this.showId = showId;
        this.rewarded = rewarded;
        this.shown = shown;
        this.usd = usd;
    }

    @Override
    public final void run() {
        String id = showId;
        boolean isRewarded = rewarded;
        long shownAt = shown;
        double value = usd;
        AdHistoryDb helper = db;
        try {
            ContentValues values = new ContentValues();
            values.put("show_id", id);
            // SQLite has no boolean type, so this is stored as 1 or 0 in the INTEGER column.
            values.put("rewarded", Boolean.valueOf(isRewarded));
            values.put("shown", Long.valueOf(shownAt));
            // The value is stored as text to match the TEXT column. For example, 0.0125 is written
            // as "0.0125".
            values.put("usd", Double.toString(value));
            // Conflict mode 4 is CONFLICT_IGNORE. A repeated show_id keeps the first row and drops
            // the new sample.
            helper.getWritableDatabase().insertWithOnConflict("samples", null, values, 4);
        } catch (RuntimeException e) {
            Log.w("GRSSdk", "ad_history_write_failed");
        }
    }
}
