// Stand-in for AppLovin's MaxAdapter (public API): only its OnCompletionListener type is named by callers.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    interface OnCompletionListener {}
}
