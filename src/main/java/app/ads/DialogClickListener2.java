/*
 * Handles a consent dialog button by buttonType. Type 2 forwards pendingChoice to the callback and
 * leaves the dialog open. Other types dismiss the owner with a status and then close the
 * AlertDialog.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;

/** Handles a button click in the consent dialog. */
public final class DialogClickListener2 implements View.OnClickListener {
    public final ConsentDialog owner;
    public final int buttonType;
    public final DialogCallback callback; public final AlertDialog dialog;

    public DialogClickListener2(ConsentDialog owner, int type, DialogCallback callback, AlertDialog dialog) {
        this.owner = owner;this.buttonType = type;this.callback = callback;this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConsentDialog owner = this.owner;
        int buttonType = this.buttonType;
        if (buttonType == 2) {
            Integer selection = owner.pendingChoice;
            callback.accept(selection);
            return;
        }
        // Type 0 always reports true, and other types report the checkbox, so type 1 with
        // consentChecked false gives false.
        boolean status = buttonType == 0 || owner.consentChecked;
        owner.dismiss(status);
        dialog.dismiss();
    }
}
