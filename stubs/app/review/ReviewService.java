// Stand-in for Play Core's review service binding: has a connector only when the Play Store's review service can be resolved.
package app.review;

import android.content.Context;
import android.content.Intent;

import app.service.ServiceConnector;
import app.util.LogHelper;

public final class ReviewService {
    public static final LogHelper LOGGER = new LogHelper("ReviewService", 0, false);
    public final Context context;
    public final String packageName;
    public final ServiceConnector connector;

    public ReviewService(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        this.connector = context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                ? null : new ServiceConnector(context);
    }
}
