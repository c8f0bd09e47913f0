/*
 * A content provider used only for its onCreate, which runs when the app process starts, to
 * register activity lifecycle callbacks once per process. Its data methods return null or zero.
 */
package com.solriren.roomsort;

import app.dispatch.LifecycleCallbacks;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class GrsNotificationInitProvider extends ContentProvider {
    @Override public final boolean onCreate() {
        Context context = getContext();
        Context app = context != null ? context.getApplicationContext() : null;
        if (app instanceof Application) {
            Application application = (Application) app;
            // The shared static flag stops a second registration if this runs again in the same
            // process.
            if (!GrsNotifications.lifecycleRegistered) {
                GrsNotifications.lifecycleRegistered = true;
                application.registerActivityLifecycleCallbacks(
                        new LifecycleCallbacks(application, 1));
            }
            return true;
        }
        // Returns false when no Application context is available, so nothing is registered.
        return false;
    }
    @Override public final Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public final String getType(Uri u) { return null; }
    @Override public final Uri insert(Uri u, ContentValues v) { return null; }
    @Override public final int delete(Uri u, String s, String[] a) { return 0; }
    @Override public final int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
