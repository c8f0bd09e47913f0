// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.smaato.sdk.ng.vpaid.vast;

import com.smaato.sdk.ng.InterstitialActionBehaviour;

public class ViewControllerVast {
    public static void n(ViewControllerVast controller, InterstitialActionBehaviour behaviour) {}
}
