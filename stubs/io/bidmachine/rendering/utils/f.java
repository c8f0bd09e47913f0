// Stand-in for BidMachine's obfuscated click processors: open the URL in a viewer.
package io.bidmachine.rendering.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class f {
    public static final Object a = new Object();
    public static final Processor b = new Processor();
    public static final Processor c = new Processor();

    public static void b(Context context, String url, io.bidmachine.utils.d callback) {
        b.a(context, url, null);
    }

    public static final class Processor {
        public void a(Context context, String url, Object listener) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
