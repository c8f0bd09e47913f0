/*
 * Batches requests to move a side or bottom sheet into a state. scheduleState records the
 * requested state and posts scrollRunnable on the sheet view's next animation frame, but only
 * while scrollPending is false. mode, fixed by the constructor used, picks which behavior type and
 * view reference are read and which runnable type is posted.
 */
package app.ui;

import app.common.IndexedRunnable;
import app.dispatch.PayloadStore;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

public final class DeferredStateUpdater {
    public final int mode;
    public final CoordinatorLayout.Behavior behavior;
    public int state;
    /**
     * Set when the runnable is posted; nothing in this class clears it, so while it stays true,
     * later calls only overwrite state.
     */
    public boolean scrollPending;
    public final Runnable scrollRunnable;

    public final void scheduleState(int state) {
        int mode = this.mode;
        Runnable runnable = this.scrollRunnable;
        CoordinatorLayout.Behavior owner = this.behavior;
        switch (mode) {
            case 0: {
                SideSheetBehavior sheet = (SideSheetBehavior) owner;
                Reference reference = sheet.p;
                // If the reference is null or cleared, the request is dropped and state keeps its
                // old value.
                if (reference != null && reference.get() != null) {
                    this.state = state;
                    // For example, two calls with 3 and then 4 before the frame post one runnable
                    // and leave state at 4.
                    if (!this.scrollPending) {
                        View view = (View) sheet.p.get();
                        IndexedRunnable scroll = (IndexedRunnable) runnable;
                        view.postOnAnimation(scroll);
                        this.scrollPending = true;
                    }
                }
                return;
            }
            default: {
                BottomSheetBehavior sheet = (BottomSheetBehavior) owner;
                Reference reference = sheet.U;
                if (reference != null && reference.get() != null) {
                    this.state = state;
                    if (!this.scrollPending) {
                        View view = (View) sheet.U.get();
                        PayloadStore scroll = (PayloadStore) runnable;
                        view.postOnAnimation(scroll);
                        this.scrollPending = true;
                    }
                }
                return;
            }
        }
    }

    public DeferredStateUpdater(BottomSheetBehavior behavior) {
        this.mode = 1;
        this.behavior = behavior;
        this.scrollRunnable = new PayloadStore(this, 29);
    }

    public DeferredStateUpdater(SideSheetBehavior behavior) {
        this.mode = 0;
        this.behavior = behavior;
        this.scrollRunnable = new IndexedRunnable(this, 1);
    }
}
