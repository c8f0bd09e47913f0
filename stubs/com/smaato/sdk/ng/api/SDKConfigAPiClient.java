// Stand-in for Smaato's SDKConfigAPiClient listener.
package com.smaato.sdk.ng.api;

public class SDKConfigAPiClient {
    public interface AtomConfigListener {
        void onAtomValueFetched(Boolean value);
    }
}
