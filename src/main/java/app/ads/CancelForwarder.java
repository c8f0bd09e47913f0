/*
 * Turns a dialog cancel into a DialogCallback call with null, so the callback can tell
 * cancellation apart from the TRUE or FALSE answers that DialogClickListener sends.
 */
package app.ads;

import android.content.DialogInterface;

public final class CancelForwarder implements DialogInterface.OnCancelListener {
    public final DialogCallback consumer;

    public CancelForwarder(DialogCallback consumer2) {
        this.consumer = consumer2;
    }

    public final void onCancel(DialogInterface dialog) {
        this.consumer.accept(null);
    }
}
