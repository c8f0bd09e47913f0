// Stand-in for AppMetrica's obfuscated database check.
package io.appmetrica.analytics.impl;

import android.database.sqlite.SQLiteDatabase;

public interface ge_2 {
    boolean a(SQLiteDatabase db);
}
