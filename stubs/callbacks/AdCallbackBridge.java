// Stand-in for BidMachine's unified ad callback: hands each network event on to the ad's AdProcessCallback.
package callbacks;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.n1_2;
import io.bidmachine.unified.f;
import io.bidmachine.utils.AdError;

public class AdCallbackBridge implements f, n1_2 {
    public final AdProcessCallback processCallback;
    public Object loadedView;

    public AdCallbackBridge(AdProcessCallback processCallback) { this.processCallback = processCallback; }

    @Override
    public void I(Object view) {
        loadedView = view;
        processCallback.processLoadSuccess();
    }

    @Override
    public void onAdClicked() { processCallback.processClicked(null, null); }

    public void onLoadFailed(AdError error) { processCallback.processLoadFail(error); }

    public void onShowFailed(AdError error) { processCallback.processShowFail(error); }

    public void onExpired() { processCallback.processExpired(); }
}
