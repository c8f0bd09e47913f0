package app.ads;

import com.google.android.gms.internal.ads.lg;

/**
 * Every kind makes the same checkNetworkChange call; holder.b must be a GrsSdk or the cast throws
 * ClassCastException.
 */
public final class ForwardRunnable implements Runnable {
    public final int kind;
    public final lg holder;

    public ForwardRunnable(lg holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GrsSdk.checkNetworkChange((GrsSdk) holder.b);
                return;
            case 1:
                GrsSdk.checkNetworkChange((GrsSdk) holder.b);
                return;
            default:
                GrsSdk.checkNetworkChange((GrsSdk) holder.b);
                return;
        }
    }
}
