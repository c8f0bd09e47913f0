/*
 * Pre-draw listener that casts its Object target to the type each kind expects and returns that
 * handler's boolean. ViewTreeObserver uses the result to continue the current drawing pass (true)
 * or cancel it (false).
 */
package app.dispatch3;

import android.view.ViewTreeObserver;

import com.chartboost.sdk.impl.ul;

import kotlin.jvm.functions.Function0;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;

    public final Object target;

    public PreDrawDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public boolean onPreDraw() {
        switch (kind) {
            case 0: return yads.c94.a((Function0) target);
            case 1: return yads.r05.a((yads.r05) target);
            case 2: return com.smaato.sdk.ng.visibility.VisibilityTracker.b((com.smaato.sdk.ng.visibility.VisibilityTracker) target);
            case 3: return com.vungle.ads.internal.c1_2.d((com.vungle.ads.internal.c1_2) target);
            case 4: return net.pubnative.lite.sdk.visibility.VisibilityTracker.a((net.pubnative.lite.sdk.visibility.VisibilityTracker) target);
            // Kinds 5 and above, and negative kinds, cast the target to ul. A target of the wrong
            // type throws ClassCastException during drawing.
            default: return ul.k((ul) target);
        }
    }
}
