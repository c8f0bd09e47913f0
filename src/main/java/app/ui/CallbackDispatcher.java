/*
 * Packs an int argument and a target object into one callback that can stand in for several
 * listener and command interfaces. As an accessibility command it moves a SideSheetBehavior to the
 * state in arg, deferring the move past a pending layout. As a lazy getter it builds a value from
 * an AdResponse. As a listener-set event it uses kind to pick the listener method, and as a
 * track-selection callback it forwards the choice to a player.
 */
package app.ui;

import app.dispatch2.ComposeUtils;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.SimpleBasePlayerLambdas;
import androidx.media3.common.util.ListenerSet;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.material.sidesheet.SideSheetBehavior;

import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.media3.common.r0;
import io.bidmachine.media3.common.util.h_2;
import io.bidmachine.media3.common.z;
import io.bidmachine.media3.exoplayer.l0_2;

import java.lang.ref.Reference;
import java.util.Map;
import java.util.WeakHashMap;

import yads.hf4;
import yads.ob3;
import yads.ui3;
import yads.z32;

public final class CallbackDispatcher implements AccessibilityViewCommand, ListenerSet.Event, ob3,
        com.google.android.exoplayer2.util.ListenerSet.Event, TrackSelectionDialogBuilder.DialogCallback,
        io.bidmachine.utils.lazy.b_2, h_2 {
    /**
     * Read only by invoke; perform, get and onTracksSelected ignore it and cast target to the type
     * each needs.
     */
    public final int kind;
    public final Object target;
    public final int arg;

    public CallbackDispatcher(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SideSheetBehavior behavior = (SideSheetBehavior) this.target;
        int state = this.arg;
        // States 1 and 2 are rejected with an IllegalArgumentException whose message names
        // DRAGGING or SETTLING; any other value is passed on.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(ComposeUtils.appendTwoStrings(new StringBuilder("STATE_"), state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference reference = behavior.p;
        // With a live sheet view the change goes through a kind-0 DispatchRunnable, which calls t
        // on that view; without one, only r is called with the state.
        if (reference != null && reference.get() != null) {
            View sheetView = (View) behavior.p.get();
            DispatchRunnable runnable = new DispatchRunnable(state, 0, behavior);
            ViewParent parent = sheetView.getParent();
            // Wait for a pending layout pass before settling
            if (parent != null && parent.isLayoutRequested()) {
                // A detached view runs the runnable at once even when the parent awaits layout;
                // for example, arg 3 with an attached view and a pending layout is posted, and
                // otherwise it runs now.
                if (sheetView.isAttachedToWindow()) {
                    sheetView.post(runnable);
                    return true;
                }
            }
            runnable.run();
            return true;
        }
        behavior.r(state);
        return true;
    }

    @Override
    public Object get() {
        AdResponse response = (AdResponse) this.target;
        // The second constructor sets kind 6 for this use; the result is whatever h builds from
        // arg and the response.
        return AdResponseAdProcessCallback.h(arg, response);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (kind) {
            // arg is passed as the media item transition reason.
            case 1:
                ((Player.Listener) obj).onMediaItemTransition((MediaItem) this.target, this.arg);
                return;
            case 2:
                SimpleBasePlayerLambdas.timelineChanged(this.target, this.arg, (Player.Listener) obj);
                return;
            case 3:
                z32.a((ui3) this.target, this.arg, (hf4) obj);
                return;
            case 4:
                com.google.android.exoplayer2.SimpleBasePlayer.H((com.google.android.exoplayer2.SimpleBasePlayer.State) this.target, this.arg, (com.google.android.exoplayer2.Player.Listener) obj);
                return;
            case 7:
                l0_2 holder = (l0_2) this.target;
                io.bidmachine.media3.common.l0_2 listener = (io.bidmachine.media3.common.l0_2) obj;
                r0 source = holder.a;
                listener.c(this.arg);
                return;
            // Every kind not listed above, including 0, 5 and 6, lands here and calls d on the
            // listener with target and arg.
            default:
                z value = (z) this.target;
                int index = this.arg;
                ((io.bidmachine.media3.common.l0_2) obj).d(value, index);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder.DialogCallback
    public void onTracksSelected(boolean isDisabled, Map map) {
        // Forwards the disabled flag and the override map, together with the stored player and
        // arg, to the builder's static a.
        TrackSelectionDialogBuilder.a((com.google.android.exoplayer2.Player) target, arg, isDisabled, map);
    }

    public CallbackDispatcher(int arg, AdResponse response) {
        this.kind = 6;
        this.arg = arg;
        this.target = response;
    }
}
