/*
 * Maps cancelling the consent dialog to an outcome by buttonType. Type 0 dismisses the owner with
 * a null result. Other types pass a selection to the callback: pendingChoice for type 2 and 0 for
 * the rest.
 */
package app.ads;

import android.content.DialogInterface;

/** Handles cancellation of the consent dialog. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ConsentDialog owner;
    public final DialogCallback callback;
    public final int buttonType;
    public DialogCancelListener(ConsentDialog consentDialog,int buttonType,DialogCallback callback){this.owner=consentDialog;this.buttonType=buttonType;this.callback=callback;}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ConsentDialog owner = this.owner;
        int kind = buttonType;
        if (kind == 0) {
            owner.dismiss(null);
            return;
        }
        Integer selection = 0;
        if (kind == 2) selection = owner.pendingChoice;
        callback.accept(selection);
    }
}
