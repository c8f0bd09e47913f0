package app.dispatch;

import androidx.customview.widget.ViewDragHelper;

import app.ui.DeferredStateUpdater;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Kind 29 is the bottom sheet's settle step that DeferredStateUpdater posts: while the drag helper is still settling it
 * posts itself again, and once it stops, a sheet still settling (state 2) takes the requested state.
 */
public final class PayloadStore implements Runnable {
    public final Object owner;
    public final int kind;

    public PayloadStore(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DeferredStateUpdater updater = (DeferredStateUpdater) owner;
        BottomSheetBehavior<?> sheet = (BottomSheetBehavior<?>) updater.behavior;
        updater.scrollPending = false;
        ViewDragHelper helper = sheet.viewDragHelper;
        if (helper != null && helper.continueSettling(true)) {
            updater.scheduleState(updater.state);
        } else if (sheet.state == 2) {
            sheet.setStateInternal(updater.state);
        }
    }
}
