// Stand-in for Chartboost's ExecutorComponent (the SDK executor component).
package com.chartboost.sdk.impl;

public interface ExecutorComponent {
    java.util.concurrent.Executor backgroundExecutor();
}
