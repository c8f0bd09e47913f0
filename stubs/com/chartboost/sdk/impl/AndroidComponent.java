// Stand-in for Chartboost's AndroidComponent (the SDK Android component).
package com.chartboost.sdk.impl;

public interface AndroidComponent {
    android.content.Context getContext();
    android.os.Handler uiHandler();
    Object deviceInfoProvider();
    Object privacyPresenter();
    Object networkResultHandler();
    Object viewProtocolHandler();
}
