package app.aps;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.util.ApsUtils;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;

/**
 * Asynchronous task and completion listener for an APS ad.
 */
public final class ApsAdTask implements ApsAsyncUtil.ApsReturnRunnable, ApsAsyncUtil.ApsExecutionListener {
    /**
     * The ad handled by this task.
     */
    public final ApsAd ad;

    public ApsAdTask(ApsAd ad) {
        this.ad = ad;
    }

    /**
     * The result is cast to Boolean, so any non-Boolean value throws ClassCastException. Null
     * passes through unchanged.
     */
    @Override
    public void onExecutionCompleted(ApsResult apsResult, Object result) {
        ApsUtils.Companion.b(ad, apsResult, (Boolean) result);
    }

    @Override
    public Object run() {
        return ApsUtils.Companion.a(ad);
    }
}
