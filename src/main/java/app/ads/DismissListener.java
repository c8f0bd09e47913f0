/*
 * Forwards a dialog's dismiss event to its ConsentDialog as dismiss(null).
 */
package app.ads;

import android.content.DialogInterface;

public final class DismissListener
        implements DialogInterface.OnDismissListener {
    public final ConsentDialog owner;
    public final boolean[] dismissedFlag;

    public DismissListener(ConsentDialog owner, boolean[] dismissedFlag) {
        this.owner = owner;
        this.dismissedFlag = dismissedFlag;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Skips when the shared flag cell or the owner shows the dismissal already happened, so
        // dismiss is not re-entered.
        if (dismissedFlag[0] || owner.dismissed) {
            return;
        }
        owner.dismiss(null);
    }
}
