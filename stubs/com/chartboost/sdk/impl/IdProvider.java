// Stand-in for Chartboost's IdProvider (the SDK's identifier source); handed on only.
package com.chartboost.sdk.impl;

public interface IdProvider {
}
