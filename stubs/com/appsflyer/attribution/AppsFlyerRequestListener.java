// Stand-in for AppsFlyer's AppsFlyerRequestListener: the result of start or logEvent.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String reason);
}
