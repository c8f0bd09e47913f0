// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.smaato.sdk.ng.prefs;

public class SessionImpressionPrefs {
    public void nukePrefs() {}
}
