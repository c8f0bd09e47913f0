// Stand-in for AppMetrica's obfuscated database check: open.
package io.appmetrica.analytics.impl;

import android.database.sqlite.SQLiteDatabase;

public final class Pk {
    public static boolean a(SQLiteDatabase db) { return db != null && db.isOpen(); }
}
