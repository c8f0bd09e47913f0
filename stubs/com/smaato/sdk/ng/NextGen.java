// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.smaato.sdk.ng;

import android.app.Application;

public class NextGen {
    public interface InitialisationListener {}

    public static void e(Application application, InitialisationListener listener, Boolean value) {}
}
