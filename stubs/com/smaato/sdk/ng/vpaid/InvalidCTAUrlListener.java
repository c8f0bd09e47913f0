// Stand-in for Smaato's InvalidCTAUrlListener.
package com.smaato.sdk.ng.vpaid;

public interface InvalidCTAUrlListener {
    void invalidCTAUrl();
}
