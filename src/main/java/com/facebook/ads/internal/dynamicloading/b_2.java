package com.facebook.ads.internal.dynamicloading;

import android.app.Notification;
import android.content.Context;

/** Builder for a reminder on the app's reminder channel (API 26 and newer). */
public final class b_2 {
    public static Notification.Builder a(Context context) {
        return new Notification.Builder(context, "room_reminders_v1");
    }
}
