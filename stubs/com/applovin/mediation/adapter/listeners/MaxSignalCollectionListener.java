// Stand-in for AppLovin MAX's MaxSignalCollectionListener.
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);
}
