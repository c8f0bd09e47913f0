// Stand-in for BidMachine's merged adaptive-rendering lambda; kind 8 starts an activity for an intent.
package io.bidmachine.ads.networks.adaptiverendering;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import io.bidmachine.util.LaunchResult;
import kotlin.jvm.functions.Function2;

public final class AdaptiveRenderingAction implements Function2<Context, Intent, LaunchResult> {
    public final int kind;

    public AdaptiveRenderingAction(int kind) {
        this.kind = kind;
    }

    @Override
    public LaunchResult invoke(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return LaunchResult.SUCCESS;
        } catch (ActivityNotFoundException e) {
            return LaunchResult.ACTIVITY_NOT_FOUND;
        }
    }
}
