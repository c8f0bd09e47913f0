// Stand-in for InMobi's SdkInitializationListener: called members only.
package com.inmobi.sdk;

public interface SdkInitializationListener {
}
