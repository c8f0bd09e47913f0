// Stand-in for Coil's per-view request managers: c gives a view's manager, a disposes the request bound to the view.
package v;

import android.view.View;

public final class f {
    public static f c(View view) {
        return new f();
    }

    /** The stand-in loader binds no request to a view, so there is none to dispose. */
    public void a() {
    }
}
