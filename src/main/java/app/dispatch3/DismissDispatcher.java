/*
 * Dialog dismiss listener that stores its target as Object and casts it at dismissal to the type
 * the kind expects. The constructor caller must pair each kind with a matching target, or
 * onDismiss throws ClassCastException.
 */
package app.dispatch3;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

import yads.jf1;
import yads.rs0;
import yads.ss0;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;

    public final Object target;

    public DismissDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: jf1.a((jf1) target, dialog); return;
            case 1: rs0.a((Function0) target, dialog); return;
            case 2: ss0.a((ss0) target, dialog); return;
            // Kind 3 ignores the dialog and calls accept with a null argument.
            case 3: ((app.ads.DialogCallback) target).accept(null); return;
            default: com.vungle.ads.internal.presenter.w.a((com.vungle.ads.internal.presenter.w) target, dialog); return;
        }
    }
}
