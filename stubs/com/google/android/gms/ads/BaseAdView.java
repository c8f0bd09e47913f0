// Stand-in for Google Mobile Ads' BaseAdView: a view with no response info until loaded.
package com.google.android.gms.ads;

public class BaseAdView {
    public Object responseInfo;

    public Object getResponseInfo() {
        return responseInfo;
    }
}
