/*
 * SQLite helper for a per-install ad value history at schema version 1, plus a single-thread
 * executor. Tasks submitted to the executor run one at a time, in order, off the caller's thread.
 */
package app.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdHistoryDb extends SQLiteOpenHelper {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final long startTime = System.currentTimeMillis();

    public AdHistoryDb(Context context) {
        super(context, "grs_ad_value_v1.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // show_id is the primary key, so a second row with the same id conflicts. usd is kept as
        // TEXT, holding the decimal string the writer produces.
        database.execSQL("CREATE TABLE samples (show_id TEXT PRIMARY KEY, rewarded INTEGER NOT NULL, shown INTEGER NOT NULL, usd TEXT NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No migration exists, so opening a database file at any other version throws here.
        throw new IllegalStateException("unsupported_ad_history_version");
    }
}
