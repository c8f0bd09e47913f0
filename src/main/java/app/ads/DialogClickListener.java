/*
 * Turns a dialog button click into a DialogCallback answer fixed at construction. Type 0 sends
 * TRUE and any other type sends FALSE, whichever button index the dialog passes in.
 */
package app.ads;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final DialogCallback callback;

    public DialogClickListener(DialogCallback callback2, int type) {
        this.which = type;
        this.callback = callback2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                this.callback.accept(Boolean.TRUE);
                return;
            default:
                this.callback.accept(Boolean.FALSE);
                return;
        }
    }
}
