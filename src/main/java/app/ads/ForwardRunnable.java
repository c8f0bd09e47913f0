package app.ads;

import com.google.android.gms.internal.ads.lg;

/**
 * Every kind makes the same handleNetworkChange call; holder.b must be a GrsSdk or the cast throws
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
                GrsSdk.handleNetworkChange((GrsSdk) holder.b);
                return;
            case 1:
                GrsSdk.handleNetworkChange((GrsSdk) holder.b);
                return;
            default:
                GrsSdk.handleNetworkChange((GrsSdk) holder.b);
                return;
        }
    }
}
