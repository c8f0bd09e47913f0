// Stand-in for the Rendering SDK's entry: the context holder it keeps once initialized.
package io.bidmachine.rendering;

import android.content.Context;

public final class RenderingSdk {
    public static ContextHolder contextHolder;

    public static final class ContextHolder {
        public final Context context;

        public ContextHolder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
