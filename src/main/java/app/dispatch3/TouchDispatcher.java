/*
 * Holds no target, so each handler receives only the view and the event. The boolean each branch
 * returns is what View.OnTouchListener treats as whether the event was consumed.
 */
package app.dispatch3;

import android.view.MotionEvent;
import android.view.View;

import yads.yx2;

// Forwards touch events to the handler selected by kind.
public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;

    public TouchDispatcher(int kind) {
        this.kind = kind;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: return yx2.a(view, event);
            // The handlers for kinds 1 to 4 take the event first and the view second, while kinds
            // 0, 5 and the default take the view first.
            case 1: return com.applovin.impl.adview.b_2.c(event, view);
            case 2: return com.applovin.impl.d2_2.F(event, view);
            case 3: return com.applovin.impl.f2_2.I(event, view);
            case 4: return com.pubmatic.sdk.video.player.POBVideoPlayerController.b(event, view);
            case 5: return com.inmobi.media.i60.a(view, event);
            default: return com.inmobi.media.jt.a(view, event);
        }
    }
}
