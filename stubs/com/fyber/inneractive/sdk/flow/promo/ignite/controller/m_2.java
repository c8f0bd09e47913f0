// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.fyber.inneractive.sdk.flow.promo.ignite.controller;

public class m_2 {
    public void e(String value) {}
}
