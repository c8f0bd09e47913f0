// Stand-in for Chartboost's ApplicationComponent (the SDK application component).
package com.chartboost.sdk.impl;

public interface ApplicationComponent {
    IdProvider idProvider();
    Object observer();
    Object settings();
    java.util.concurrent.ExecutorService executorService();
    Object configProvider();
    Object providerInstallerHelper();
    Object networkService();
    Object initInstallRequest();
    Object initRequest();
    Object sdkConfig();
    Object rewardedRequest();
    Object adTraitsTask();
    Object privacyRequest();
}
