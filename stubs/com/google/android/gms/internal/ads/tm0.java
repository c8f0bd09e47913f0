// Stand-in for an ad SDK's outlined runnable: removes the target view from its parent.
package com.google.android.gms.internal.ads;

public final class tm0 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public tm0(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        if (target instanceof android.view.View && ((android.view.View) target).getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) ((android.view.View) target).getParent()).removeView((android.view.View) target);
        }
    }
}
