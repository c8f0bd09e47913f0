/*
 * Click listener that sends every click to one of nine static handlers, passing the stored
 * Function1 and the clicked view. Kind 0 goes to vl0.a, kinds 1 through 7 go to l30.a through
 * l30.g in order, and every other kind goes to l30.h.
 */
package app.dispatch3;

import android.view.View;

import com.inmobi.media.l30;

import kotlin.jvm.functions.Function1;

import yads.vl0;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public final Function1 function;

    public ClickHandler(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override public void onClick(View view) {
        switch (kind) {
            case 0: vl0.a(function, view); return;
            case 1: l30.a(function, view); return;
            case 2: l30.b(function, view); return;
            case 3: l30.c(function, view); return;
            case 4: l30.d(function, view); return;
            case 5: l30.e(function, view); return;
            case 6: l30.f(function, view); return;
            case 7: l30.g(function, view); return;
            default: l30.h(function, view); return;
        }
    }
}
