package app.common;

import androidx.customview.widget.ViewDragHelper;

import app.ui.DeferredStateUpdater;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Kind 1 is the side sheet's settle step that DeferredStateUpdater posts: while the drag helper is still settling it
 * posts itself again, and once it stops, a sheet still settling (state 2) takes the requested state.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DeferredStateUpdater updater = (DeferredStateUpdater) target;
        SideSheetBehavior sheet = (SideSheetBehavior) updater.behavior;
        updater.scrollPending = false;
        ViewDragHelper helper = sheet.viewDragHelper;
        if (helper != null && helper.continueSettling(true)) {
            updater.scheduleState(updater.state);
        } else if (sheet.h == 2) {
            sheet.r(updater.state);
        }
    }
}
