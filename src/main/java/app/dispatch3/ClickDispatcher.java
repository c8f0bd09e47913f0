/*
 * Click listener that forwards the stored js0 target and the clicked view to js0.a when kind is 0,
 * and to js0.b for any other kind.
 */
package app.dispatch3;

import android.view.View;

import yads.js0;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;

    public final js0 target;

    public ClickDispatcher(js0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onClick(View view) {
        switch (kind) {
            case 0: js0.a(target, view); return;
            default: js0.b(target, view); return;
        }
    }
}
