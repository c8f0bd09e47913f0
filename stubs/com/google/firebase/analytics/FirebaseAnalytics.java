// Stand-in for Firebase Analytics: one instance per process whose client (a) records what it was given.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.z7_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final z7_2 a = new z7_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** getAppInstanceId: null while analytics collection is turned off. */
    public Task<String> a() {
        return Tasks.forResult(Boolean.FALSE.equals(a.collectionEnabled) ? null : a.appInstanceId);
    }
}
