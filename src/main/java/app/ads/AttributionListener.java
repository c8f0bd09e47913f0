/*
 * Relays the outcome of an AppsFlyer request to the main thread. A failure posts a runnable
 * carrying the error code and kind 11, and a success posts one with kind 2. The reason text is not
 * used.
 */
package app.ads;

import com.appsflyer.attribution.AppsFlyerRequestListener;

public final class AttributionListener implements AppsFlyerRequestListener {

    public final GrsSdk owner;

    public AttributionListener(GrsSdk owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String reason) {
        GrsSdk.mainHandler.post(new app.ui.DispatchRunnable(errorCode, 11, this));
    }

    @Override
    public void onSuccess() {
        GrsSdk.mainHandler.post(new DispatchRunnable(this, 2));
    }
}
