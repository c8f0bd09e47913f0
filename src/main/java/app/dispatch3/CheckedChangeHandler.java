/*
 * Copies every checkbox change into the dialog's consentChecked field, and does the same for any
 * kind, since the handler never reads kind.
 */
package app.dispatch3;

import android.widget.CompoundButton;

import app.ads.ConsentDialog;

/** Kind 1 keeps the consent dialog's checkbox state. */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final ConsentDialog dialog;
    public final int kind;

    public CheckedChangeHandler(ConsentDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        dialog.consentChecked = checked;
    }
}
