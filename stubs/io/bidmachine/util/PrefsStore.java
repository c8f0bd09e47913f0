// Stand-in for BidMachine's URI helpers: parse a URI, open it in an activity.
package io.bidmachine.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PrefsStore {
    public static Uri parseUri(String url) {
        return Uri.parse(url == null ? "" : url.trim());
    }

    public static LaunchResult openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return LaunchResult.SUCCESS;
        } catch (ActivityNotFoundException e) {
            return LaunchResult.ACTIVITY_NOT_FOUND;
        }
    }
}
